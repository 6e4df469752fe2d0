/*
 * Runs the shortcut dashboard: a grid of saved apps plus a trailing manage entry, and a boost
 * sequence that animates, waits and then launches the chosen app. onCreate restores the mode and
 * app lists from SharedPreferences, counts launches, may post a reminder notification, loads a
 * banner and wires the grid. Tapping an app waits two seconds, then shows a blinking percentage
 * and a NumberProgressBar that ticks every 100 ms. At 90 a BoostTask sleeps off the main thread,
 * then toasts, finishes this screen and starts the app's launch intent. Many fields are static and
 * outlive the instance, and onPostResume writes the app list back to preferences on every resume.
 */
package com.solmevia.game.booster.fps.game.booster.pro.free.shortcut;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.TypeEvaluator;
import android.animation.ValueAnimator;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.NotificationCompat;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.daimajia.numberprogressbar.NumberProgressBar;
import com.daimajia.numberprogressbar.OnProgressBarListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.norbsoft.typefacehelper.TypefaceHelper;
import com.solmevia.game.booster.fps.game.booster.pro.free.R;
import com.solmevia.game.booster.fps.game.booster.pro.free.data.model.AppInfo;
import com.solmevia.game.booster.fps.game.booster.pro.free.data.model.AppMode;
import com.solmevia.game.booster.fps.game.booster.pro.free.data.store.AppListStore;
import com.solmevia.game.booster.fps.game.booster.pro.free.controller.activity.BaseActivity;
import com.solmevia.game.booster.fps.game.booster.pro.free.controller.activity.MainActivity;
import com.solmevia.game.booster.fps.game.booster.pro.free.controller.activity.SplashScreen;
import com.solmevia.game.booster.fps.game.booster.pro.free.controller.fragment.RateDialog;
import com.solmevia.game.booster.fps.game.booster.pro.free.controller.util.AnimatorUtils;
import com.solmevia.game.booster.fps.game.booster.pro.free.controller.util.ResourceUtils;
import com.solmevia.game.booster.fps.game.booster.pro.free.controller.util.TypefaceCache;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GameBoosterShortcut extends BaseActivity implements OnProgressBarListener, RateDialog.RateDialogListener {

    /**
     * Set together with instance in onCreate to the newest screen; as static fields they stay set
     * after that screen is destroyed, until the next onCreate replaces them.
     */
    public static Context activityContext;
    /**
     * listMode is reset to 0 whenever the grid gets a fresh adapter, in onCreate and
     * onBackPressed.
     */
    public static int listMode, lastIndex;
    /**
     * selectedIndex, selectedAppName, selectedIcon and selectedApp are all copied from apps at the
     * tapped position before the delayed boost starts, so the delayed runnable and BoostTask read
     * these rather than the position.
     */
    public static int selectedIndex;
    public static String selectedAppName;
    public static Drawable selectedIcon;
    public static GameBoosterShortcut instance;
    public static Typeface titleFont, numberFont;
    // Selected App
    public static AppInfo selectedApp;
    // Dashboard Data
    public static ArrayList<AppInfo> apps = new ArrayList<AppInfo>();
    /**
     * Replaced in onCreate from the saved modes; parseApps reads it to attach each app's mode, so
     * it must be loaded before apps are parsed.
     */
    public static ArrayList<AppMode> modes = new ArrayList<AppMode>();
    public static AppListAdapter appAdapter;
    public static GridView appGrid;
    public static FrameLayout listContainer;
    // Banner
    public static FrameLayout bannerFrame;
    /**
     * One editor kept for the screen's life; onCreate and onPostResume commit through it
     * synchronously.
     */
    public SharedPreferences.Editor prefsEditor;
    TextView titleText;
    TextView subtitleText;
    public LinearLayout shortcutPanel;
    LinearLayout progressPanel;
    TextView percentText;
    ProgressBar progressBar;
    public ImageView appIcon;
    public ImageView spinnerIcon;
    public ImageView secondaryIcon;
    /**
     * The scheduler of the progress update.
     */
    private ScheduledExecutorService scheduler;
    private AdView adView;
    private InterstitialAd interstitialAd;
    public static int launchCount, selectionCount = 1;
    public static int notificationCount;
    public static Boolean notificationOn = true;
    public RelativeLayout rootLayout;
    public Boolean boosting = false;
    /**
     * When true, showAppList and onBackPressed treat the screen as showing the shortcut panel, and
     * each restores the list to listHeight when it leaves that state.
     */
    public Boolean detailMode = false;
    /**
     * Set on the first app tap and cleared nowhere in this class, so while it stays true later
     * taps only re-show the panels and start no second boost.
     */
    public Boolean boostInProgress = false;
    public static int viewState = 1;
    /**
     * The list container's layout height as read in onCreate before any new params are set; it is
     * reapplied every time the list view is restored.
     */
    public int listHeight;
    private Timer progressTimer;
    private NumberProgressBar numberProgressBar;
    AdRequest adRequest;
    public int totalExecution = 0;
    // Preferences
    public SharedPreferences prefs;

    /**
     * Armed by the first Back press outside detail mode; only a second press before the 2000 ms
     * reset runs exits.
     */
    boolean exitPending = false;
    /**
     * Created while the activity is constructed on the main thread, so runnables posted from
     * scheduler threads run on the UI thread.
     */
    private Handler handler = new Handler();
    /**
     * For the 0 to 100 range used by createProgressAnimator, t = 0.25 yields 25 and t = 1 yields
     * 100; the Integer result is what progressUpdateListener casts to int.
     */
    private TypeEvaluator<Integer> progressEvaluator = new TypeEvaluator<Integer>() {
        @Override
        public Integer evaluate(float t, Integer startValue, Integer endValue) {
            return Math.round((endValue - startValue) * t);
        }
    };
    /**
     * Runs on each animation frame and copies the evaluator's whole-number value into progressBar.
     */
    private ValueAnimator.AnimatorUpdateListener progressUpdateListener = new ValueAnimator.AnimatorUpdateListener() {
        @Override
        public void onAnimationUpdate(ValueAnimator animation) {
            progressBar.setProgress((int) animation.getAnimatedValue());
        }
    };

    /**
     * Builds a new interstitial on every call and shows it the moment it loads, so each tap on the
     * info icon leads to one full-screen ad once loading finishes; only onAdLoaded is handled, so
     * a failed load shows nothing.
     */
    private void loadInterstitialAd() {
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getString(R.string.Interstitial_ad_id));
        adRequest = new AdRequest.Builder().build();
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                interstitialAd.show();
            }
        });

        interstitialAd.loadAd(adRequest);

    }

    /**
     * A pool thread fires every 500 ms and posts blinkPercentText to the main thread; the post is
     * needed because animators may only be started on a thread with a Looper. It keeps running
     * until onDestroy shuts the scheduler down.
     */
    private void startProgressUpdates() {
        scheduler = Executors.newScheduledThreadPool(2);
        scheduler.scheduleWithFixedDelay(
                new Runnable() {
                    @Override
                    public void run() {
                        handler.post(
                                new Runnable() {
                                    @Override
                                    public void run() {
                                        blinkPercentText();
                                    }
                                });
                    }
                }, 0, 500, TimeUnit.MILLISECONDS);

    }

    /**
     * Builds a fresh fade-in and fade-out pair on each call and plays them one after the other,
     * 250 ms each, so one blink fills the 500 ms period and ends at alpha 0, hiding the text until
     * the next blink.
     */
    private void blinkPercentText() {
        List<Animator> animators = new ArrayList<Animator>();
        ObjectAnimator textFadeIn = ObjectAnimator.ofFloat(percentText, "alpha", 0.0F, 1.0F);
        textFadeIn.setDuration(250);

        ObjectAnimator textFadeOut = ObjectAnimator.ofFloat(percentText, "alpha", 1.0F, 0.0F);
        textFadeOut.setDuration(250);

        animators.add(textFadeIn);
        animators.add(textFadeOut);

        AnimatorSet set = new AnimatorSet();
        set.playSequentially(animators);
        set.start();
    }

    /**
     * Produces an Integer from 0 to 100 at constant speed over 2000 ms, with the custom evaluator
     * turning each fraction into a whole percentage.
     */
    private Animator createProgressAnimator() {
        ValueAnimator progressAnimator = new ValueAnimator();
        progressAnimator.setObjectValues(0, 100);
        progressAnimator.setEvaluator(progressEvaluator);
        progressAnimator.addUpdateListener(progressUpdateListener);
        progressAnimator.setInterpolator(new LinearInterpolator());
        progressAnimator.setDuration(2000);
        return progressAnimator;
    }

    /**
     * Starts the clockwise view animation on the spinner; the delayed boost runnable clears it
     * when the boost display takes over.
     */
    private void startIconAnimation() {
        Animation icon_anim = AnimationUtils.loadAnimation(this, R.anim.clockwise);
        spinnerIcon.setAnimation(icon_anim);
        spinnerIcon.startAnimation(icon_anim);
    }

    /**
     * More than one grid entry means at least one saved app besides the manage entry. onCreate
     * calls this before building this instance's adapter, so it sees the static adapter left by an
     * earlier screen, or takes the else branch when there is none.
     */
    private void updateTitleText() {
        if (appAdapter != null && appAdapter.getCount() > 1) {
            titleText.setText(ResourceUtils.getResourceString(this, R.string.cleaninProgress));
            subtitleText.setText(ResourceUtils.getResourceString(this, R.string.FmuPRoFreegameBoosterProSubtitleTextTwo));
        } else {
            titleText.setText(ResourceUtils.getResourceString(this, R.string.startCleanText));
            subtitleText.setText(ResourceUtils.getResourceString(this, R.string.FmuPRoFreegameBoosterProSubtitleText));
        }

    }

    /**
     * Applies the shared TypefaceCache set to both title views; the first call anywhere also
     * builds the cache and installs it as TypefaceHelper's default.
     */
    private void applyTypefaces() {
        TypefaceHelper.typeface(titleText, TypefaceCache.getInstance(this).getTypefaces());
        TypefaceHelper.typeface(subtitleText, TypefaceCache.getInstance(this).getTypefaces());
    }

    /**
     * Expects an object whose apps array holds one record per app, and drops records whose package
     * is no longer installed. Any JSON error stops the whole loop and returns the apps gathered so
     * far, possibly none; this includes a missing field in a single installed app's record.
     */
    public static ArrayList<AppInfo> parseApps(Context context, String jsonString) {
        ArrayList<AppInfo> loadedApps = new ArrayList<AppInfo>();
        try {
            JSONObject obj = new JSONObject(jsonString);
            JSONArray jsonArray = obj.getJSONArray("apps");

            // Records
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject json = jsonArray.getJSONObject(i);

                AppInfo app = new AppInfo();
                app.packageName = json.getString("package_name");

                // Validate if app is available
                if (isPackageInstalled(context, app.packageName)) {

                    // The remaining fields are read only for installed packages, so a malformed
                    // field in a skipped record does not end parsing.
                    app.appName = json.getString("appname");
                    app.updated = json.getLong("updated");
                    app.added = json.getLong("added");
                    app.fileSize = json.getString("file_size");
                    app.installedDate = json.getString("installed_date");

                    // A mode_id of -1 leaves app.mode at AppInfo's default; otherwise the first
                    // mode with that id within the loop's range is attached.
                    int modeId = json.getInt("mode_id");
                    if (modeId != -1) {
                        for (int x = 0; x < modes.size() - 1; x++) {
                            if (modeId == modes.get(x).id) {
                                app.mode = modes.get(x);
                                break;
                            }
                        }
                    }
                    // If the icon cannot be found, app.icon keeps its default and the app is still
                    // listed.
                    try {
                        app.icon = context.getPackageManager().getApplicationIcon(app.packageName);
                    } catch (PackageManager.NameNotFoundException e) {
                        // Do nothing
                    }
                    loadedApps.add(app);
                }
            }

        } catch (JSONException e) {
        }
        return loadedApps;
    }

    /**
     * NameNotFoundException is the only not-installed signal, so true just means the package
     * manager resolved the name.
     */
    public static Boolean isPackageInstalled(Context context, String packagename) {
        try {
            PackageManager pm = context.getPackageManager();
            pm.getApplicationInfo(packagename, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Uses notification id 1 every time, so a new post replaces an earlier one instead of
     * stacking; tapping it opens SplashScreen.
     */
    public void showBoostNotification() {

        // prepare intent which is triggered if the
        // notification is selected

        Intent intent = new Intent(this, SplashScreen.class);
        PendingIntent pIntent = PendingIntent.getActivity(this, 0, intent, 1);

        // build notification
        NotificationCompat.Builder n =
                new NotificationCompat.Builder(this).setSmallIcon(R.drawable.ic_launcher)
                        .setContentTitle(getResources().getString(R.string.FmuPRoFreegameBoosterProhint)).setContentText(getResources().getString(R.string.popup))
                        .setContentIntent(pIntent);

        NotificationManager notificationManager =
                (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        notificationManager.notify(1, n.build());

    }

    /**
     * Does nothing unless detailMode is set. onPostResume calls it on every resume, so coming back
     * to this screen always leaves detail mode.
     */
    public void showAppList() {
        if (detailMode) {
            detailMode = false;
            // Switch view
            appIcon.setVisibility(View.VISIBLE);
            listContainer.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, listHeight));
            shortcutPanel.setVisibility(View.GONE);
            return;
        }
    }

    /**
     * Has three outcomes. A press while exitPending is set exits. In detail mode, the grid gets a
     * fresh adapter over apps and the shortcut panel slides out. Otherwise the exit prompt is
     * shown and a 2000 ms timer disarms it.
     */
    @Override
    public void onBackPressed() {
        if (exitPending) {
            super.onBackPressed();
            return;
        }
        if (detailMode) {
            showAppList();

            listMode = 0;
            appAdapter = new AppListAdapter(apps, false, this, false);

            appGrid.setAdapter(appAdapter);
            appAdapter.notifyDataSetChanged();

            // Switch view
            appIcon.setVisibility(View.VISIBLE);
            listContainer.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, listHeight));
            // Out of detail mode
            Animation slideOut = AnimationUtils.loadAnimation(this, R.anim.slide_out_right);
            slideOut.setDuration(300);
            slideOut.setInterpolator(new AccelerateInterpolator());
            shortcutPanel.startAnimation(slideOut);
            shortcutPanel.setVisibility(View.GONE);
            return;
        }

        exitPending = true;
        Toast.makeText(this, "Please click BACK again to exit", Toast.LENGTH_SHORT).show();
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                exitPending = false;
            }
        }, 2000);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);



        setContentView(R.layout.activity_dashboard_shortcut);


        MobileAds.initialize(this, "ca-app-pub-0000000000000000~0000000000");

        // Create the adView
        adView = (AdView) findViewById(R.id.banner_ad);
        AdRequest adRequest = new AdRequest.Builder().build();


        adView.loadAd(adRequest);

        // The rate dialog is considered only on a fresh start, not when the activity is recreated
        // from saved state.
        if (savedInstanceState == null) {
            RateDialog rateDialog = RateDialog.newInstanceWithDefaultFrequency(getString(R.string.FmuPRoFreegameBoosterProhint));
            rateDialog.setListener(this);
            rateDialog.showIfNeeded(this, getSupportFragmentManager(), "");
        }
        progressPanel = (LinearLayout) findViewById(R.id.progressPanel);
        spinnerIcon = (ImageView) findViewById(R.id.spinnerIcon);
        secondaryIcon = (ImageView) findViewById(R.id.secondaryIcon);
        titleText = (TextView) findViewById(R.id.titleText);
        subtitleText = (TextView) findViewById(R.id.subtitleText);
        percentText = (TextView) findViewById(R.id.percentText);
        updateTitleText();
        startIconAnimation();
        applyTypefaces();
        numberProgressBar = (NumberProgressBar) findViewById(R.id.number_progress_bar);
        numberProgressBar.setOnProgressBarListener(this);

        //Get shared preference editor
        prefs = getSharedPreferences("my_shared_pref", Context.MODE_PRIVATE);
        prefsEditor = prefs.edit();
        //How many times user launch the app
        totalExecution = prefs.getInt("total_execution", 1);
        // total_execution defaults to 1, so the first launch stores 2; after n launches the stored
        // value is n + 1.
        prefsEditor.putInt("total_execution", totalExecution + 1).commit();
        // Set custom font
        titleFont = Typeface.createFromAsset(getApplicationContext().getAssets(), "alieron_regular.otf");
        numberFont = Typeface.createFromAsset(getApplicationContext().getAssets(), "octopus_rounded_300.otf");
        ((TextView) findViewById(R.id.app_name)).setText(getResources().getString(R.string.FmuPRoFreegameBoosterProhint));
        activityContext = this;
        instance = this;
        // Load the saved app list
        String appList = prefs.getString("apps", "appsnotfound");
        // The default is an empty modes object, which gives an empty list when nothing is saved.
        modes = MainActivity.parseModes(prefs.getString("modes", "{\"modes\":[]}"));
        // apps is static and shared, so it is emptied before refilling; otherwise each recreation
        // would append the saved apps again.
        apps.clear();
        // appsnotfound is the default for a missing key; in that case parsing is skipped and the
        // grid holds only the manage entry.
        if (!appList.equals("appsnotfound")) {
            apps.addAll(parseApps(this, appList));
        }
        // The trailing entry that opens ShortcutAddApps; it is never saved.
        apps.add(new AppInfo(getString(R.string.manage_apps), getResources().getDrawable(R.drawable.add_entry)));
        // notification_count counts down from 1. The first launch posts the notification, resets
        // to 4 and stores 3; the next two launches store 2 and 1; the fourth posts again. So while
        // notification_on is true, the notification appears on launches 1, 4, 7 and so on.
        notificationOn = prefs.getBoolean("notification_on", true);
        if (notificationOn) {
            notificationCount = prefs.getInt("notification_count", 1);
            if (notificationCount <= 1) {
                showBoostNotification();
                notificationCount = 4;
            }
            notificationCount--;
            prefsEditor.putInt("notification_count", notificationCount).commit();
        }
        listContainer = (FrameLayout) findViewById(R.id.listContainer);
        bannerFrame = (FrameLayout) findViewById(R.id.bannerFrame);
        rootLayout = (RelativeLayout) findViewById(R.id.contentWrapper);
        // Get App Grid
        appGrid = (GridView) findViewById(R.id.appGrid);
        // Get original list size
        listHeight = listContainer.getLayoutParams().height;
        ImageView drawerIcon = (ImageView) findViewById(R.id.info_icon);
        drawerIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadInterstitialAd();
            }
        });
        ImageView shortcutLogo = (ImageView) findViewById(R.id.shortcut_logo);
        shortcutLogo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Starts SplashScreen on top without finishing this screen, so Back returns here.
                Intent splashIntent = new Intent(GameBoosterShortcut.this, SplashScreen.class);
                startActivity(splashIntent);
            }
        });
        appIcon = (ImageView) findViewById(R.id.appIcon);
        shortcutPanel = (LinearLayout) findViewById(R.id.shortcutPanel);
        // Load apps into the list view

        appAdapter = new AppListAdapter(apps, true, this, false);

        appGrid.setAdapter(appAdapter);
        appAdapter.notifyDataSetChanged();

        // The grid ends up with the adapter built here; the one set just above is replaced before
        // anything is shown.
        listMode = 0;
        appAdapter = new AppListAdapter(apps, false, this, false);

        appGrid.setAdapter(appAdapter);
        appAdapter.notifyDataSetChanged();

        // Switch view
        appIcon.setVisibility(View.VISIBLE);
        listContainer.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, listHeight));
        // Each tap first reveals the progress panel, app icon and spinner, whatever the boost
        // state, and only then branches.
        appGrid.setOnItemClickListener(
                new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                        progressPanel.setVisibility(View.VISIBLE);
                        appIcon.setVisibility(View.VISIBLE);
                        spinnerIcon.setVisibility(View.VISIBLE);

                        // Boost the selected app

                        if (!boostInProgress) {
                            // Check if this is the manage button
                            String btnStr = getResources().getString(R.string.manage_apps);
                            // The manage entry is recognised by its label, not its position: any
                            // entry whose appName equals the manage_apps string opens
                            // ShortcutAddApps.
                            if (btnStr.equals(apps.get(position).appName)) {

                                // Show manage activity
                                Intent manageIntent = new Intent(GameBoosterShortcut.this, ShortcutAddApps.class);
                                startActivity(manageIntent);

                                return;
                            }
                            // Set before the 2000 ms delay, so taps made while waiting cannot
                            // queue a second boost.
                            boostInProgress = true;
                            selectedIcon = apps.get(position).icon;
                            selectedAppName = apps.get(position).appName;

                            // Get boost target
                            selectedIndex = position;
                            selectedApp = apps.get(selectedIndex);
                            // Everything in this runnable runs on the main thread 2000 ms after
                            // the tap, switching the header from the list to the boost display.
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    boostInProgress = true;
                                    percentText.setVisibility(View.VISIBLE);
                                    spinnerIcon.setVisibility(View.INVISIBLE);
                                    // Starts transparent so the first blink fades in from nothing
                                    // instead of flashing at full opacity.
                                    percentText.setAlpha(0);
                                    titleText.setText(selectedAppName);
                                    subtitleText.setText("");
                                    startProgressUpdates();
                                    numberProgressBar.setVisibility(View.VISIBLE);
                                    appIcon.setImageDrawable(selectedIcon);

                                    // Stops the spinner's clockwise view animation started in
                                    // onCreate.
                                    spinnerIcon.clearAnimation();
                                    spinnerIcon.setAnimation(null);
                                    Animation zoomOutAnim = AnimationUtils.loadAnimation(GameBoosterShortcut.this.getApplicationContext(),
                                            R.anim.go_downtop);
                                    appIcon.startAnimation(zoomOutAnim);

                                    AnimatorSet animatorSet = new AnimatorSet();
                                    Animator[] animators = new Animator[3];
                                    // Pairs a 200 ms fade-in of the percentage with one of the
                                    // subtitle.
                                    animators[1] = AnimatorUtils.playTogether(AnimatorUtils.fadeAnimator(percentText).setDuration(200),
                                            AnimatorUtils.fadeAnimator(subtitleText).setDuration(200)
                                    );
                                    // Pairs four full turns of the spinner (1440 degrees, eased at
                                    // both ends) over 2000 ms with the 0 to 100 progress animator
                                    // of the same length.
                                    animators[2] = AnimatorUtils.playTogether(
                                            createProgressAnimator(),
                                            AnimatorUtils.interpolatedAnimator(
                                                    spinnerIcon, new AccelerateDecelerateInterpolator(),
                                                    AnimatorUtils.rotationHolder(0.0F, 1440.0F)
                                            ).setDuration(2000)
                                    );
                                    // After a 1000 ms delay, adds 5 every 100 ms on the UI thread.
                                    // From a progress of 0 the bar reaches 90 on the 18th tick,
                                    // about 2.7 s after this runnable starts, and only that exact
                                    // value starts BoostTask.
                                    progressTimer = new Timer();
                                    progressTimer.schedule(new TimerTask() {

                                        @Override
                                        public void run() {
                                            runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    numberProgressBar.incrementProgressBy(5);
                                                    if (numberProgressBar.getProgress() == 90) {
                                                        new BoostTask(selectedApp, GameBoosterShortcut.this).execute();
                                                    }
                                                }
                                            });

                                        }
                                    }, 1000, 100);

                                    animatorSet.addListener(new AnimatorListenerAdapter() {
                                        @Override
                                        public void onAnimationEnd(Animator animation) {
                                            super.onAnimationEnd(animation);


                                        }
                                    });

                                    animatorSet.start();

                                }
                            }, 2000);

                        }
                    }
                });
    }

    @Override
    protected void onDestroy() {
        spinnerIcon.clearAnimation();
        spinnerIcon.setAnimation(null);
        // A boost's progress updates and timer end with the screen.
        if (scheduler != null) scheduler.shutdownNow();
        if (progressTimer != null) progressTimer.cancel();
        super.onDestroy();
    }

    /**
     * Runs on every resume, including the first one after onCreate. It hides the spinner and
     * secondary icon, leaves detail mode and saves the current list under the apps key that the
     * next onCreate reads.
     */
    @Override
    protected void onPostResume() {
        ImageView secondaryIcon = (ImageView) findViewById(R.id.secondaryIcon);
        ImageView spinnerIcon = (ImageView) findViewById(R.id.spinnerIcon);

        spinnerIcon.setVisibility(View.INVISIBLE);
        secondaryIcon.setVisibility(View.INVISIBLE);

        appIcon.setVisibility(View.VISIBLE);
        showAppList();
        // Save apps data
        AppListStore appStore = new AppListStore();
        appStore.apps = apps;

        // commit writes synchronously on the main thread, so the list is stored before
        // super.onPostResume returns.
        prefsEditor.putString("apps", appStore.toAppsJson());
        prefsEditor.commit();
        super.onPostResume();
    }

    /**
     * NumberProgressBar reports each change here; once current reaches max, the bar is pinned at
     * 100.
     */
    @Override
    public void onProgressChange(int current, int max) {
        if (current == max) {
            numberProgressBar.setProgress(100);
        }
    }

    /**
     * The rate dialog's outcomes need no action on this screen; its own showIfNeeded logic decides
     * when it appears again.
     */
    @Override
    public void onNeverClick() {

    }

    @Override
    public void onRateClick() {

    }

    @Override
    public void onLaterClick() {

    }

    /**
     * Waits about 1.6 s off the main thread, then on the main thread toasts, finishes this screen
     * and launches the captured app in a fresh task. The app is captured at construction, so later
     * changes to selectedApp do not affect a task already created.
     */
    public class BoostTask extends AsyncTask<String, Void, String> {

        private AppInfo app;
        private AppMode mode;
        private Context context;

        public BoostTask(AppInfo pApp, Context c) {
            app = pApp;
            mode = pApp.mode;
            context = c;
        }

        @Override
        protected String doInBackground(String... params) {

            // An interrupt cuts short only that one 400 ms sleep; the loop still runs all four
            // passes.
            for (int i = 0; i < 4; i++) {
                try {
                    Thread.sleep(400);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
            return null;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected void onPostExecute(String result) {
            Toast.makeText(GameBoosterShortcut.this, "Boosted", Toast.LENGTH_LONG).show();
            try {
                // Launch target package
                PackageManager manager = getPackageManager();
                Intent launchIntent = manager.getLaunchIntentForPackage(app.packageName);
                // A null launch intent, when the package has no launchable activity or is gone,
                // goes to the same catch as a missing package, so nothing is launched and this
                // screen stays open.
                if (launchIntent == null) throw new PackageManager.NameNotFoundException();
                launchIntent.addCategory(Intent.CATEGORY_LAUNCHER);
                // setFlags replaces any flags already on the intent rather than adding to them, so
                // the new-task flag that clear-task needs is given again.
                launchIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                GameBoosterShortcut.this.finish();
                startActivity(launchIntent);
            } catch (PackageManager.NameNotFoundException e) {
                // Not installed
            }
            super.onPostExecute(result);
        }

    }

}
