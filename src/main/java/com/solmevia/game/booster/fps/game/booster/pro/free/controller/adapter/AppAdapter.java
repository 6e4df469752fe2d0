/*
 * Builds a list row for each AppInfo in a shared list, showing the app icon, its name and, when
 * the entry has a mode, that mode's logo. In selectable use each row gets a checkbox. Its toggles
 * write the checked flag back into the AppInfo, move MainActivity.instance.modeSelection up or
 * down, and then ask MainActivity to refresh its selection UI. Non-selectable rows built within a
 * second of construction play a staggered fade-and-zoom entry.
 */
package com.solmevia.game.booster.fps.game.booster.pro.free.controller.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.ScaleAnimation;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.solmevia.game.booster.fps.game.booster.pro.free.R;
import com.solmevia.game.booster.fps.game.booster.pro.free.data.model.AppInfo;
import com.solmevia.game.booster.fps.game.booster.pro.free.controller.activity.MainActivity;

import java.util.ArrayList;

public class AppAdapter extends BaseAdapter {


    /**
     * Public, so a caller can switch the entry animation off for rows built later; getView is the
     * only place that reads it.
     */
    public Boolean animate = true;
    private Context context;
    private ArrayList<AppInfo> apps;
    private Boolean selectable;
    /**
     * Construction time in milliseconds; getView compares against it to limit the entry animation
     * to the first second.
     */
    private Long startTime;

    public AppAdapter(ArrayList<AppInfo> apps, Boolean selectable, Context context, Boolean animate) {
        this.context = context;
        this.selectable = selectable;
        this.apps = apps;
        this.animate = animate;
        this.startTime = System.currentTimeMillis();
    }


    @Override
    public int getCount() {
        // In selectable use the last AppInfo gets no row, so five entries give four rows, at
        // positions 0 to 3.
        if (selectable){
            return apps.size() - 1;
        }
        else{
            return apps.size();
        }
    }

    @Override
    public Object getItem(int position) {
        // Returns no item; getView reads row data from apps by position instead.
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
        // A new row is inflated on every call and convertView is not reused, so each row's
        // listeners are bound to its own position and no listener is left over from an earlier
        // row.
        final View view = inflater.inflate(R.layout.list_item_mode_layout, null);
        TextView title = (TextView) view.findViewById(R.id.title);
        title.setTypeface(MainActivity.titleFont);
        title.setTextColor(Color.BLACK);


        ImageView image = (ImageView) view.findViewById(R.id.image);
        if(selectable) {
            CheckBox checkBox = (CheckBox) view.findViewById(R.id.checkbox);
            checkBox.setVisibility(View.VISIBLE);

            // A rebuilt row shows the stored tick. It is set before the listener is attached, so
            // restoring it fires nothing.
            checkBox.setChecked(apps.get(position).checked);
            checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // The tick lives in the AppInfo rather than in the view, so it survives the
                    // row being rebuilt.
                    apps.get(position).checked = isChecked;
                    if (isChecked) {


                        MainActivity.instance.modeSelection++;
                    } else {

                        MainActivity.instance.modeSelection--;
                    }
                    // modeSelection counts the user's ticks and is changed first, so the UI
                    // refresh reads the new count.
                    MainActivity.instance.updateSelectModeUI();
                }
            });
            checkBox.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // Down paints the highlight colour, up and cancel clear it. Returning false
                    // lets the checkbox still receive the touch and toggle.
                    switch (event.getAction()) {
                        case MotionEvent.ACTION_DOWN:
                            view.setBackgroundColor(Color.parseColor("#92d5e8"));
                            break;
                        case MotionEvent.ACTION_UP:
                        case MotionEvent.ACTION_CANCEL:
                            view.setBackgroundColor(Color.TRANSPARENT);
                            break;
                        default:
                            break;
                    }
                    return false;
                }
            });
        } else {
            CheckBox checkBox = (CheckBox) view.findViewById(R.id.checkbox);
            checkBox.setVisibility(View.INVISIBLE);
        }
        // Entries without a mode keep whatever logo the layout provides.
        if(apps.get(position).mode != null) {
            ImageView logoImg = (ImageView) view.findViewById(R.id.logo_img);
            logoImg.setImageDrawable(context.getResources().getDrawable(apps.get(position).mode.logoId));
        }
        title.setText(apps.get(position).appName);
        image.setImageDrawable(apps.get(position).icon);

        // Entry animation only during the first second after the adapter was created.
        if (startTime + 1000 >= System.currentTimeMillis() && this.animate && !selectable ){
            Animation animFadein =  new AlphaAnimation(0, 1);
            // Scales from nothing to 105% around the row's centre; animZoomOut later shrinks it
            // back to 100%, giving a slight overshoot.
            Animation animZoomIn = new ScaleAnimation(0, 1.05f, 0, 1.05f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,0.5f);
            Animation animZoomOut  = new ScaleAnimation(1.05f, 1, 1.05f, 1, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,0.5f);

            // Used as the duration of the fade and zoom, growing 40 ms per row: position 0 runs
            // 300 ms and position 5 runs 500 ms, so lower rows finish later.
            long startDelay = 300 + ((long)position * 40);
            animFadein.setDuration(startDelay);
            animZoomIn.setDuration(startDelay);
            animZoomOut.setDuration(200);


            animZoomOut.setInterpolator(new AccelerateInterpolator());
            // Passing true makes the set's decelerate interpolator apply to both children;
            // fill-after holds the 105% end state until animZoomOut takes over.
            AnimationSet set = new AnimationSet(true);
            set.addAnimation(animFadein);
            set.addAnimation(animZoomIn);
            set.setFillAfter(true);
            set.setInterpolator(new DecelerateInterpolator());
            set.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    // Starting animZoomOut replaces the finished set on the view and settles the
                    // row from 105% to its normal size in 200 ms.
                    view.startAnimation(animZoomOut);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
            view.startAnimation(set);
        }

        return view;
    }
}
