/*
 * Builds one row per AppInfo in apps, showing name, icon, a description chosen by displayMode and
 * a checkbox whose state is kept in the entry's checked flag. Rows built within a second of
 * construction play the item_double_move animation, staggered by position.
 */
package com.solmevia.game.booster.fps.game.booster.pro.free.controller.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.solmevia.game.booster.fps.game.booster.pro.free.R;
import com.solmevia.game.booster.fps.game.booster.pro.free.data.model.AppInfo;

import java.util.ArrayList;

public class AppListAdapter extends BaseAdapter {

    public ArrayList<AppInfo> apps = new ArrayList<AppInfo>();
    private Context context;
    /**
     * Public and read on every getView, so changing it alters the description of rows built
     * afterwards.
     */
    public int displayMode;
    private Long startTime;

    public AppListAdapter(Context context, ArrayList<AppInfo> apps, int displayMode) {
        this.context = context;
        this.apps = apps;
        this.displayMode = displayMode;
        this.startTime = System.currentTimeMillis();
    }

    @Override
    public int getCount() {
        return apps.size();
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(final int i, View view, ViewGroup parent) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // Inflated afresh on each call, ignoring the recycled view, so the checkbox listener
        // always belongs to this row's index.
        final View rowArrayView = inflater.inflate(R.layout.list_item_layout, null);

        TextView desc = (TextView) rowArrayView.findViewById(R.id.desc_app);
        ImageView image = (ImageView) rowArrayView.findViewById(R.id.image);
        TextView title = (TextView) rowArrayView.findViewById(R.id.title);

        title.setText(apps.get(i).appName);

        // Modes 0 and 2 show the install date, mode 1 the file size.
        switch (displayMode){
            // Any displayMode other than 0, 1 or 2 leaves the description as inflated.
            case 0:
            case 2:
                desc.setText(apps.get(i).installedDate);
                break;
            case 1:
                desc.setText(apps.get(i).fileSize);
                break;
        }
        image.setImageDrawable(apps.get(i).icon);

        CheckBox checkBox = (CheckBox) rowArrayView.findViewById(R.id.checkbox);
        // The stored tick is applied before the listener is attached, so restoring it does not
        // write back.
        checkBox.setChecked(apps.get(i).checked);
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                apps.get(i).checked = isChecked;
            }
        });
        // Only rows built in the first second animate, so rows scrolled into view later appear at
        // once.
        if(startTime + 1000 >= System.currentTimeMillis()) {
            Animation anim = AnimationUtils.loadAnimation(context, R.anim.item_double_move);
            // Used as the animation's duration, 40 ms longer per row: row 0 takes 400 ms and row 3
            // takes 520 ms.
            long startDelay = 400 + ((long)i * 40);
            anim.setDuration(startDelay);
            anim.setInterpolator(new AccelerateInterpolator());
            rowArrayView.startAnimation(anim);
        }
        return rowArrayView;
    }
}
