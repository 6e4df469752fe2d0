/*
 * Builds a row per AppMode with its name, description and icon, using MainActivity's title font.
 * In editable use the last mode is left out. Modes after the first three get a checkbox that
 * stores its tick in the mode's checked flag. Rows built within a second of construction play
 * item_double_move, with a duration that grows by row.
 */
package com.solmevia.game.booster.fps.game.booster.pro.free.controller.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.DecelerateInterpolator;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.solmevia.game.booster.fps.game.booster.pro.free.R;
import com.solmevia.game.booster.fps.game.booster.pro.free.data.model.AppMode;
import com.solmevia.game.booster.fps.game.booster.pro.free.controller.activity.MainActivity;

import java.util.ArrayList;

public class ModeListAdapter extends BaseAdapter {
    public ArrayList<AppMode> modes = new ArrayList<AppMode>();
    private Context context;
    private Boolean editable;
    /**
     * Construction time in milliseconds, marking the start of the one-second animation window.
     */
    private Long startTime;

    public ModeListAdapter(Context context, ArrayList<AppMode> modes, Boolean editable) {
        this.context = context;
        this.modes = modes;
        this.editable = editable;
        this.startTime = System.currentTimeMillis();
    }

    @Override
    public int getCount() {
        // Editable use hides the last mode, so six modes give rows 0 to 4.
        if (editable){
            return modes.size() - 1;
        }
        else{
            return modes.size();
        }
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // A fresh row per call; convertView is not reused, so each checkbox listener captures only
        // its own position.
        final View view = inflater.inflate(R.layout.list_item_mode_list_item, null);

        TextView title = (TextView) view.findViewById(R.id.title);
        TextView desc = (TextView) view.findViewById(R.id.desc_app);
        ImageView image = (ImageView) view.findViewById(R.id.image);
        title.setTypeface(MainActivity.titleFont);
        desc.setTypeface(MainActivity.titleFont);

        title.setText(modes.get(position).name);
        desc.setText(modes.get(position).description);
        image.setImageDrawable(context.getResources().getDrawable(modes.get(position).iconId));
        // Rows that fail the test below get no listener and keep the checkbox as inflated, so this
        // adapter never changes the checked flag of modes 0 to 2 or of any row in non-editable
        // use.
        CheckBox checkBox = (CheckBox) view.findViewById(R.id.checkbox);
        // The first three modes cannot be selected.
        if (position > 2 && editable) {
            // A rebuilt row shows the stored tick, set before the listener is attached.
            checkBox.setVisibility(View.VISIBLE);
            checkBox.setChecked(modes.get(position).checked);
            checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // The tick is stored on the AppMode itself, where toJson writes it out as the
                    // checked field.
                    modes.get(position).checked = isChecked;

                }
            });
        }
        if(startTime + 1000 >= System.currentTimeMillis()) {
            Animation anim = AnimationUtils.loadAnimation(context, R.anim.item_double_move);
            // Used as the duration, 40 ms longer per row: row 0 takes 500 ms and row 4 takes 660
            // ms.
            long startDelay = 500 + ((long)position * 40);
            anim.setDuration(startDelay);
            anim.setInterpolator(new DecelerateInterpolator());
            view.startAnimation(anim);
        }
        return view;
    }

}
