/*
 * Lets the user pick one of three sort orders and stores the choice as an integer from 0 to 2
 * under main_sort in MainActivity's preferences. onCreate loads the stored value, checks the
 * matching option, and only then attaches the listener that tracks later choices in sortMode. The
 * confirm button commits sortMode and closes the screen; leaving any other way stores nothing. The
 * three options slide in with staggered durations, and a banner ad loads for users without the pro
 * purchase.
 */
package com.solmevia.game.booster.fps.game.booster.pro.free.controller.activity;

import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.solmevia.game.booster.fps.game.booster.pro.free.R;

public class MainSort extends BaseActivity {
    private AdView adView;
    public RadioButton sortOptionOne;
    public RadioButton sortOptionTwo;
    public RadioButton sortOptionThree;
    public TextView titleView;
    public ImageButton confirmButton;
    /**
     * 0, 1 or 2 for the first, second or third option; the same numbers are stored under
     * main_sort.
     */
    public int sortMode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main_sort);
        MobileAds.initialize(this, "ca-app-pub-0000000000000000~0000000000");

        if (!MainActivity.proPurchased){
            adView = (AdView) this.findViewById(R.id.adView);
            AdRequest adRequest = new AdRequest.Builder().build();
            adView.loadAd(adRequest);
        }

        sortOptionOne = (RadioButton) findViewById(R.id.radio_button_one);
        sortOptionTwo = (RadioButton) findViewById(R.id.radio_button_two);
        sortOptionThree = (RadioButton) findViewById(R.id.radio_button_three);
        titleView = (TextView) findViewById(R.id.main_sort_title);
        confirmButton = (ImageButton) this.findViewById(R.id.save_app);

        // The three options and the title all use the shared MainActivity.titleFont.
        sortOptionOne.setTypeface(MainActivity.titleFont);
        sortOptionTwo.setTypeface(MainActivity.titleFont);
        sortOptionThree.setTypeface(MainActivity.titleFont);
        titleView.setTypeface(MainActivity.titleFont);

        // Each option gets its own loaded Animation so its duration can differ; 500, 600 and 700
        // ms bring the first to third options in one after another.
        Animation anim = AnimationUtils.loadAnimation(this, R.anim.slide_in);
        anim.setDuration(500);
        anim.setInterpolator(new DecelerateInterpolator());
        sortOptionOne.startAnimation(anim);

        Animation anim2 = AnimationUtils.loadAnimation(this, R.anim.slide_in);
        anim2.setDuration(600);
        anim2.setInterpolator(new DecelerateInterpolator());
        sortOptionTwo.startAnimation(anim2);

        Animation anim3 = AnimationUtils.loadAnimation(this, R.anim.slide_in);
        anim3.setDuration(700);
        anim3.setInterpolator(new DecelerateInterpolator());
        sortOptionThree.startAnimation(anim3);

        RadioGroup mainRadioGroup = (RadioGroup) findViewById(R.id.radio_group);
        // sortMode is still 0 here, so a missing preference checks the first option. A value
        // outside 0 to 2 checks none. The listener below is not attached yet, so sortMode takes
        // the stored value here: confirming without a change keeps it.
        sortMode = MainActivity.instance.prefs.getInt("main_sort", sortMode);
        switch (sortMode){
            case 0:
                sortOptionOne.setChecked(true);
                break;
            case 1:
                sortOptionTwo.setChecked(true);
                break;
            case 2:
                sortOptionThree.setChecked(true);
                break;
        }

        mainRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // An id other than the three options leaves sortMode unchanged.
                switch (checkedId){
                    case R.id.radio_button_one:
                        sortMode = 0;
                        break;
                    case R.id.radio_button_two:
                        sortMode = 1;
                        break;
                    case R.id.radio_button_three:
                        sortMode = 2;
                        break;
                }
            }
        });

        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // commit writes synchronously, so the value is stored before the screen closes.
                MainActivity.instance.prefsEditor.putInt("main_sort", sortMode).commit();
                finish();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }
}
