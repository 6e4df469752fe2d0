/*
 * Supplies the rows of a settings list in which most rows are on/off switches and two rows are
 * dropdowns. Each change is written both into the adapter's own state and into AddModes.instance.
 * The last row picks a sound option and row 2 an auto-brightness option; their choices go to
 * soundIndex and brightnessIndex and to AddModes.instance.sound and autoBrightness. Switch rows
 * map to checks and toggleStates with row 2 skipped, and every row is inflated fresh, so that
 * stored state is what a redrawn row shows. AddModes.instance must be set before any row changes.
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
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.suke.widget.SwitchButton;
import com.solmevia.game.booster.fps.game.booster.pro.free.R;
import com.solmevia.game.booster.fps.game.booster.pro.free.controller.activity.AddModes;
import com.solmevia.game.booster.fps.game.booster.pro.free.controller.activity.MainActivity;

import java.util.ArrayList;

public class SettingsAdapter extends BaseAdapter {

    public ArrayList<String> items = new ArrayList<String>();
    /**
     * Has no entry for row 2: positions 0 and 1 use indexes 0 and 1, and each position above 2
     * uses position - 1.
     */
    public ArrayList<Boolean> checks = new ArrayList<Boolean>();
    public int soundIndex;
    public int brightnessIndex;
    private Context context;

    /**
     * Keeps the caller's lists themselves, not copies. soundIndex is the choice of the last
     * row's spinner and brightnessIndex that of row 2's spinner; they and checks follow the user's
     * changes, so a rebuilt row shows them.
     */
    public SettingsAdapter(Context context, ArrayList<String> items, ArrayList<Boolean> checks, int soundIndex, int brightnessIndex) {
        this.context = context;
        this.items = items;
        this.checks = checks;
        this.soundIndex = soundIndex;
        this.brightnessIndex = brightnessIndex;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    /**
     * Rows are built from position alone, so no item object or distinct id is returned.
     */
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
    public View getView(final int position, View view, ViewGroup parent) {

        View v;

        // Checked before position 2, so with exactly three items row 2 becomes the sound spinner,
        // not the auto-brightness spinner.
        if (position == items.size()-1 ) {

            // Inflates a new view on every call and ignores the recycled view, so listeners are
            // attached to fresh widgets each time.
            v = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_settings_sp_2, null);
            TextView text = (TextView) v.findViewById(R.id.text_row_1);
            text.setTypeface(MainActivity.titleFont);
            text.setText(items.get(position));
            final ToggleButton button = (ToggleButton) v.findViewById(R.id.button_toggle);
            final Spinner spinner = (Spinner) v.findViewById(R.id.selectSort);
            // Sound options come from sortItems1; the brightness row below uses sortItems.
            ArrayAdapter adapter = ArrayAdapter.createFromResource(context, R.array.sortItems1, R.layout.support_simple_spinner_dropdown_item);
            adapter.setDropDownViewResource(R.layout.spinner_row);
            spinner.setAdapter(adapter);

            spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> _parent, View view, int pos, long id) {
                    // Every selection, whether made by the user or by code, updates AddModes and
                    // soundIndex and colours the shown item.
                    AddModes.instance.sound = pos;
                    soundIndex = pos;
                    ((TextView) _parent.getChildAt(0)).setTextColor(Color.parseColor("#068dff"));
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }
            });
            // Applied after the listener is attached, so if the spinner reports this initial
            // selection it is also written to AddModes.instance.sound.
            spinner.setSelection(soundIndex);

            // When a touch on the toggle is released, the spinner is clicked to open its dropdown.
            // Returning false lets the toggle handle the touch as well.
            View.OnTouchListener spinnerListener = new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent event) {
                    switch (event.getAction()) {
                        case MotionEvent.ACTION_UP:
                            spinner.performClick();
                            break;
                    }

                    return false;
                }
            };
            button.setOnTouchListener(spinnerListener);
        }
        else if (position == 2) {

            v = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_settings_sp_2, null);
            TextView text = (TextView) v.findViewById(R.id.text_row_1);
            text.setTypeface(MainActivity.titleFont);
            text.setText(items.get(position));
            final ToggleButton button = (ToggleButton) v.findViewById(R.id.button_toggle);
            final Spinner spinner = (Spinner) v.findViewById(R.id.selectSort);
            ArrayAdapter adapter = ArrayAdapter.createFromResource(context, R.array.sortItems, R.layout.support_simple_spinner_dropdown_item);
            adapter.setDropDownViewResource(R.layout.spinner_row);
            spinner.setAdapter(adapter);

            spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> _parent, View view, int pos, long id) {
                    AddModes.instance.autoBrightness = pos;
                    brightnessIndex = pos;
                    ((TextView) _parent.getChildAt(0)).setTextColor(Color.parseColor("#068dff"));
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }
            });
            spinner.setSelection(brightnessIndex);

            // Same touch-to-open behaviour as the sound row.
            View.OnTouchListener spinnerListener = new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent event) {
                    switch (event.getAction()) {
                        case MotionEvent.ACTION_UP:
                            spinner.performClick();
                            break;
                    }

                    return false;
                }
            };
            button.setOnTouchListener(spinnerListener);
        }
        else {
            v = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_settings, null);
            TextView text = (TextView) v.findViewById(R.id.text_row_1);
            text.setTypeface(MainActivity.titleFont);
            text.setText(items.get(position));

            SwitchButton button = (SwitchButton) v.findViewById(R.id.sb);

            button.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(SwitchButton switchButton, boolean b) {
                    // Row 2 has no switch, so positions above it shift down one. With six rows,
                    // positions 0, 1, 3 and 4 use indexes 0, 1, 2 and 3, and position 5 is the
                    // sound row.
                    checks.set(position > 2 ? position - 1 : position, b);
                    if (position > 2) {
                        AddModes.instance.toggleStates[position - 1] = b;
                    }
                    else {
                        AddModes.instance.toggleStates[position] = b;
                    }
                }
            });

            // Returns false without acting, so the switch handles touches as usual.
            button.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    switch (event.getAction()){

                    }
                    return false;
                }
            });

            // With an empty checks list the switch keeps its layout default. setChecked runs after
            // the listener is attached, so any change it reports is written back to checks and
            // toggleStates.
            if (checks.size() > 0) {
                Boolean b;
                if (position > 2) {
                    b = checks.get(position - 1);
                }
                else {
                    b = checks.get(position);
                }
                button.setChecked(b);
            }

        }
        Animation rowAnimation = AnimationUtils.loadAnimation(context, R.anim.row_slide_in_top);
        rowAnimation.setInterpolator(new AccelerateInterpolator());
        // Later rows slide in more slowly: 500 ms for row 0, 900 ms for row 4.
        rowAnimation.setDuration(500+(100*position));
        v.startAnimation(rowAnimation);

        return v;
    }
}
