/*
 * Runs the settings screen. Unless MainActivity.proPurchased is set, it loads a banner ad and an
 * interstitial ad. It styles, wires and animates the rate, email, share and other entries, and
 * onClick sends rate, share and email clicks to the store page, a share chooser or an email
 * chooser. The notification switch writes MainActivity.notificationOn and its preferences. The
 * shortcut switch broadcasts launcher intents that add or remove the home-screen shortcut. Much of
 * the state it reads and writes is static in MainActivity, and onClick and the switch listeners
 * use MainActivity.instance and its prefsEditor, so that instance must exist before those handlers
 * run.
 */
package com.solmevia.game.booster.fps.game.booster.pro.free.controller.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.suke.widget.SwitchButton;
import com.solmevia.game.booster.fps.game.booster.pro.free.R;
import com.solmevia.game.booster.fps.game.booster.pro.free.data.notification.NotificationStore;
import com.solmevia.game.booster.fps.game.booster.pro.free.shortcut.GameBoosterShortcut;
import com.solmevia.game.booster.fps.game.booster.pro.free.util.LinkUtils;

public class Settings extends BaseActivity implements View.OnClickListener {

    public FrameLayout topLayout;
    public FrameLayout bottomLayout;

    public TextView rateButton;
    public TextView emailButton;
    public TextView shareButton;
    public TextView otherButton;
    SwitchButton shortcutSwitch;
    SwitchButton notificationSwitch;
    /**
     * Set only by loadInterstitialAd; the banner in onCreate uses its own local request, which
     * shadows this field.
     */
    AdRequest adRequest;
    /**
     * Stays null when pro is purchased, because loadInterstitialAd then returns without creating
     * it.
     */
    InterstitialAd interstitialAd;
    private AdView adView;

    /**
     * Does nothing for pro users. Otherwise each call creates a new interstitial with the unit id
     * from resources and requests it, so the ad shows whenever loading finishes rather than at a
     * fixed point in the screen's life.
     */
    private void loadInterstitialAd(){
        if(!MainActivity.proPurchased) {
            interstitialAd = new InterstitialAd(this);
            interstitialAd.setAdUnitId(getString(R.string.settings_interstitial_id));
            adRequest = new AdRequest.Builder().build();
            // show the interstitial as soon as it has loaded
            interstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                    interstitialAd.show();
                }
            });
            // Loading is asynchronous, so the listener is attached before this call to be in place
            // when onAdLoaded fires.
            interstitialAd.loadAd(adRequest);
        }
    }

    /**
     * Uri.fromParts builds a mailto: URI, so ACTION_SENDTO is offered only to apps that handle
     * mailto; the chooser makes the user pick the mail app each time.
     */
    public void sendEmail() {
        Intent emailIntent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts(
                "mailto", "contact@studio.example", null));
        startActivity(Intent.createChooser(emailIntent, "Send email..."));
    }

    /**
     * Shares plain text made of the Play Store details address with id= followed by
     * getPackageName(), so the link always points at whichever package is running.
     */
    public void shareApp() {
        Intent myIntent = new Intent(Intent.ACTION_SEND);
        myIntent.setType("text/plain");
        String shareBody = "https://play.google.com/store/apps/details?id=" + getPackageName();
        myIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
        startActivity(Intent.createChooser(myIntent, "Share with"));
    }

    @Override
    public void onClick(View v) {
        // Dispatches on the clicked view's id; the rate, share and email cases each run one
        // action.
        switch (v.getId()){

            case R.id.rate:
                // Opens the market: details page through LinkUtils, with MainActivity.instance as
                // context, then stores rate_on as false; commit() writes it synchronously before
                // the click returns.
                LinkUtils.openUrl(MainActivity.instance, "market://details?id=" + MainActivity.instance.getPackageName());
                MainActivity.instance.prefsEditor.putBoolean("rate_on", false).commit();
                break;
            case R.id.share:
                shareApp();
                break;
            case R.id.email:
                sendEmail();
                break;
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The order matters: setContentView comes first so the findViewById calls below find
        // views, ads load next for non-pro users only, then views are styled, wired and animated,
        // and each switch gets its start state before its listener.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);
        if(!MainActivity.proPurchased) {
            // The Mobile Ads SDK is initialised before the banner and the interstitial are
            // requested just below.
            MobileAds.initialize(this, "ca-app-pub-XXXXXXXXXXXXXXXX~XXXXXXXXXX");
            this.adView = (AdView)this.findViewById(R.id.adView);
            AdRequest adRequest = new AdRequest.Builder().build();
            this.adView.loadAd(adRequest);
            this.loadInterstitialAd();
        }

        topLayout = (FrameLayout)findViewById(R.id.top_layout);
        bottomLayout = (FrameLayout)findViewById(R.id.bottom_layout);
        rateButton = (TextView) findViewById(R.id.rate);
        emailButton = (TextView) findViewById(R.id.email);
        shareButton = (TextView) findViewById(R.id.share);
        otherButton = (TextView) findViewById(R.id.other);

        // All four entries share the one static typeface held by MainActivity.
        rateButton.setTypeface(MainActivity.titleFont);
        emailButton.setTypeface(MainActivity.titleFont);
        shareButton.setTypeface(MainActivity.titleFont);
        otherButton.setTypeface(MainActivity.titleFont);

        rateButton.setOnClickListener(this);
        emailButton.setOnClickListener(this);
        shareButton.setOnClickListener(this);
        otherButton.setOnClickListener(this);

        // The three divider lines fade in from fully transparent, lasting 900, 950 and 1000 ms, so
        // each finishes 50 ms after the one before.
        View line1 = findViewById(R.id.line1);
        AlphaAnimation alpha1 = new AlphaAnimation(0.0F, 1.0f);
        alpha1.setInterpolator(new DecelerateInterpolator());
        alpha1.setDuration(900);
        line1.startAnimation(alpha1);

        View line2 = findViewById(R.id.line2);
        AlphaAnimation alpha2 = new AlphaAnimation(0.0F, 1.0f);
        alpha2.setInterpolator(new DecelerateInterpolator());
        alpha2.setDuration(950);
        line2.startAnimation(alpha2);

        View line3 = findViewById(R.id.line3);
        AlphaAnimation alpha3 = new AlphaAnimation(0.0F, 1.0f);
        alpha3.setInterpolator(new DecelerateInterpolator());
        alpha3.setDuration(1000);
        line3.startAnimation(alpha3);


        // Each view loads its own slide_in instance because each needs its own duration. Durations
        // run 500 ms for the top block, 600 for the bottom block and the rate entry, 700 for email
        // and 800 for share, so the pieces settle in a staggered order.
        Animation topAnim = AnimationUtils.loadAnimation(this, R.anim.slide_in);
        topAnim.setDuration(500);
        topAnim.setInterpolator(new DecelerateInterpolator());
        topLayout.startAnimation(topAnim);


        Animation topAnim2 = AnimationUtils.loadAnimation(this, R.anim.slide_in);
        topAnim2.setDuration(600);
        topAnim2.setInterpolator(new DecelerateInterpolator());
        bottomLayout.startAnimation(topAnim2);


        Animation topAnim3 = AnimationUtils.loadAnimation(this, R.anim.slide_in);
        topAnim3.setDuration(600);
        topAnim3.setInterpolator(new DecelerateInterpolator());
        rateButton.startAnimation(topAnim3);


        Animation topAnim4 = AnimationUtils.loadAnimation(this, R.anim.slide_in);
        topAnim4.setDuration(700);
        topAnim4.setInterpolator(new DecelerateInterpolator());
        emailButton.startAnimation(topAnim4);


        Animation topAnim5 = AnimationUtils.loadAnimation(this, R.anim.slide_in);
        topAnim5.setDuration(800);
        topAnim5.setInterpolator(new DecelerateInterpolator());
        shareButton.startAnimation(topAnim5);



        notificationSwitch = (SwitchButton) findViewById(R.id.notification_switch);
        // The switch is set checked, then toggled off if notifications are off, before any
        // listener is attached, so these setup calls cannot reach the listener below.
        notificationSwitch.setChecked(true);
        if (!MainActivity.notificationOn) notificationSwitch.toggle();
        notificationSwitch.setShadowEffect(true);
        notificationSwitch.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SwitchButton view, boolean isChecked) {
                // Updates the static flag first so other readers of MainActivity.notificationOn
                // see the change at once.
                MainActivity.notificationOn = isChecked;
                NotificationStore store = new NotificationStore();
                store.notificationOn = MainActivity.notificationOn;

                if(store.notificationOn)
                    store.selectedIndex = 0;

                // Persists both notification_on and the current notificationCount, each with its
                // own synchronous commit(), so every toggle makes two disk writes on the UI
                // thread.
                MainActivity.instance.prefsEditor.putBoolean("notification_on", MainActivity.notificationOn).commit();
                MainActivity.instance.prefsEditor.putInt("notification_count", MainActivity.notificationCount).commit();
            }
        });


        // setChecked(true) followed by toggle() leaves this switch unchecked on every launch,
        // whatever shortcut the launcher already holds; both calls happen before the listener is
        // attached, so no broadcast is sent here.
        shortcutSwitch = (SwitchButton) findViewById(R.id.shortcut_switch);
        shortcutSwitch.setChecked(true);
        shortcutSwitch.toggle();
        shortcutSwitch.setShadowEffect(true);
        shortcutSwitch.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SwitchButton view, boolean isChecked) {
                Intent addIntent;
                if(!isChecked){
                    Intent shortcutIntent = new Intent(getApplicationContext(), GameBoosterShortcut.class);
                    shortcutIntent.setAction(Intent.ACTION_MAIN);
                    addIntent = new Intent();
                    addIntent.putExtra(Intent.EXTRA_SHORTCUT_INTENT, shortcutIntent);
                    addIntent.putExtra(Intent.EXTRA_SHORTCUT_NAME, "GameBooster");
                    addIntent.setAction("com.android.launcher.action.UNINSTALL_SHORTCUT");
                }
                else{
                    Intent shortcutIntent = new Intent(getApplicationContext(), GameBoosterShortcut.class);
                    shortcutIntent.setAction(Intent.ACTION_MAIN);
                    addIntent = new Intent();
                    addIntent.putExtra(Intent.EXTRA_SHORTCUT_INTENT, shortcutIntent);
                    addIntent.putExtra(Intent.EXTRA_SHORTCUT_NAME, "GameBooster");
                    // Only the install broadcast carries an icon, taken from the shortcut_icon
                    // drawable through the application context.
                    addIntent.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE,
                            Intent.ShortcutIconResource.fromContext(
                                    getApplicationContext(),
                                    R.drawable.shortcut_icon
                            ));
                    addIntent.setAction("com.android.launcher.action.INSTALL_SHORTCUT");
                    // The duplicate extra set to false asks the launcher not to add another
                    // shortcut with the same name.
                    addIntent.putExtra("duplicate", false);
                }

                // No result comes back from the launcher, so the switch state is never checked
                // against what the launcher did.
                getApplicationContext().sendBroadcast(addIntent);
            }

        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
