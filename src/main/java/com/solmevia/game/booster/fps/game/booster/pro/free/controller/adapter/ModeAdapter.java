/*
 * Builds a plain row for each AppMode, showing its name in MainActivity's shared title font and
 * the drawable named by smallIconId. Rows have no checkbox, animation or listener.
 */
package com.solmevia.game.booster.fps.game.booster.pro.free.controller.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.solmevia.game.booster.fps.game.booster.pro.free.R;
import com.solmevia.game.booster.fps.game.booster.pro.free.data.model.AppMode;
import com.solmevia.game.booster.fps.game.booster.pro.free.controller.activity.MainActivity;

import java.util.ArrayList;

public class ModeAdapter extends BaseAdapter {

    /**
     * Holds the caller's own list rather than a copy, so changes to it appear on the next redraw.
     */
    public ArrayList<AppMode> modes = new ArrayList<AppMode>();
    private Context context;

    public ModeAdapter(Context context, ArrayList<AppMode> modes)
    {
        this.context = context;
        this.modes = modes;
    }

    // The last mode is not listed.
    @Override
    public int getCount() {
        // A list of 4 modes shows positions 0 to 2; an empty list gives a count of -1.
        return modes.size() - 1;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // Each call inflates a new row; convertView is never reused.
        final View view = inflater.inflate(R.layout.list_mode_list_item, null);

        TextView title = (TextView) view.findViewById(R.id.title);
        ImageView image = (ImageView) view.findViewById(R.id.image);

        title.setTypeface(MainActivity.titleFont);


        title.setText(modes.get(position).name);
        // smallIconId must be a valid drawable resource id, since getDrawable throws
        // Resources.NotFoundException otherwise.
        image.setImageDrawable(context.getResources().getDrawable(modes.get(position).smallIconId));
        return view;
    }
}
