/*
 * Lets the user pick installed apps to add to MainActivity.appList. On create, a LoadAppsTask
 * scans installed packages off the UI thread, skipping system apps and apps already in appList.
 * For each remaining app it fills four parallel lists: the AppInfo in selectedApps, plus its pid,
 * its label/package key and its install time. When loading ends, showContent reveals the list and
 * sortByName builds the first adapter. The sort popup re-sorts one key list and rebuilds
 * sortedApps and a new adapter from it; the confirm button keeps the checked apps, prepends them
 * to appList and closes the screen.
 */
package com.solmevia.game.booster.fps.game.booster.pro.free.controller.activity;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.solmevia.game.booster.fps.game.booster.pro.free.R;
import com.solmevia.game.booster.fps.game.booster.pro.free.controller.adapter.AppListAdapter;
import com.solmevia.game.booster.fps.game.booster.pro.free.data.model.AppInfo;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

public class AddApps extends BaseActivity {

    /**
     * Holds every candidate app found by LoadAppsTask until confirm, when it is cleared and
     * refilled with only the checked apps. The sort methods look apps up here, so they match
     * against whatever it holds at that moment.
     */
    public ArrayList<AppInfo> selectedApps = new ArrayList<AppInfo>();
    public ListView listView;
    /**
     * Install times, pids and label keys are appended together with each app in doInBackground but
     * keep no link to its AppInfo. Sorting therefore matches back by value: install time against
     * updated, pid against pid, package against packageName.
     */
    public ArrayList<Long> installTimes = new ArrayList<Long>();
    /**
     * Each entry is label + "_-_" + package, so a plain string sort orders by label first; the
     * package after the separator is what sortByName matches on.
     */
    public ArrayList<String> labelPackagePairs = new ArrayList<String>();
    public AppListAdapter adapter;
    public ImageButton confirmButton;
    public ArrayList<Integer> pids = new ArrayList<Integer>();
    /**
     * Next placeholder pid for an app with no running process; findPid returns it and then
     * decrements it, giving 0, -1, -2 and so on.
     */
    public int fallbackPid = 0;
    public TextView sortText;
    public int sortMode = 1;
    public ArrayList<AppInfo> sortedApps = new ArrayList<>();
    private AdView adView;
    AdRequest adRequest;
    InterstitialAd interstitialAd;

    /**
     * Runs only when proPurchased is false. The listener shows the interstitial as soon as it
     * finishes loading, so it appears over this screen without any user action.
     */
    private void loadInterstitialAd(){
        if(!MainActivity.proPurchased){
            interstitialAd = new InterstitialAd(this);
            interstitialAd.setAdUnitId(getString(R.string.interstitial_ad_unit_id));
            adRequest = new AdRequest.Builder().build();
            interstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                    interstitialAd.show();
                }
            });
            interstitialAd.loadAd(adRequest);
        }
    }

    /**
     * Builds a new popup on each call, anchored at the tapped sort header. Each of its three
     * entries sets sortText and sortMode, dismisses the popup and runs the matching sort.
     */
    public void showSortPopupWindow(View v) {
        View view = getLayoutInflater().inflate(R.layout.sort_popup, null);
        final PopupWindow popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        LinearLayout sortButton = (LinearLayout)view.findViewById(R.id.sortBtn);
        TextView sortTitle = (TextView)view.findViewById(R.id.sortTitle);
        sortTitle.setText(sortText.getText());
        sortTitle.setTypeface(MainActivity.titleFont);

        sortButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
        // Being focusable and having a non-null background lets the popup be dismissed by a touch
        // outside it or by back.
        popupWindow.setFocusable(true);
        Drawable transparent = new ColorDrawable();
        popupWindow.setBackgroundDrawable(transparent);
        int[] location = new int[2];
        v.getLocationOnScreen(location);

        // Places the popup's top-left corner at the anchor's screen position, shifted 50 pixels
        // left.
        popupWindow.showAtLocation(v, Gravity.TOP|Gravity.LEFT, location[0]-50, location[1]);

        TextView sortButton1 = (TextView)view.findViewById(R.id.sort_fvt_app_pid);
        sortButton1.setTypeface(MainActivity.titleFont);
        sortButton1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sortText.setText(getResources().getString(R.string.add_fvt_app_pid));
                sortMode = 0;
                popupWindow.dismiss();
                sortByPid();
            }
        });

        TextView sortButton2 = (TextView)view.findViewById(R.id.sort_fvt_app_name);
        sortButton2.setTypeface(MainActivity.titleFont);
        sortButton2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sortText.setText(getResources().getString(R.string.add_fvt_app_name));
                popupWindow.dismiss();
                sortMode = 1;
                sortByName();
            }
        });

        TextView sortButton3 = (TextView)view.findViewById(R.id.sort_fvt_app_data);
        sortButton3.setTypeface(MainActivity.titleFont);
        sortButton3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sortText.setText(getResources().getString(R.string.add_fvt_app_date));
                sortMode = 2;
                popupWindow.dismiss();
                sortByInstallDate();
            }
        });
    }

    /**
     * Runs from onPostExecute on the UI thread once loading ends. It hides the loader and bar,
     * shows the list and confirm button, and applies the default name sort, which creates the
     * first adapter.
     */
    public void showContent() {
        ImageView loading = (ImageView)findViewById(R.id.loading);
        ImageView bar = (ImageView)findViewById(R.id.bar);
        loading.setVisibility(View.GONE);
        bar.setVisibility(View.GONE);
        confirmButton.setVisibility(View.VISIBLE);
        listView.setVisibility(View.VISIBLE);
        sortByName();
    }

    public void sortByName() {
        sortedApps.clear();
        // Natural String order is case-sensitive, so "Zoo_-_..." sorts before "app_-_..." because
        // uppercase letters come before lowercase.
        Collections.sort(labelPackagePairs);

        for(int i = 0; i < labelPackagePairs.size(); i++) {
            // Takes the package part after the separator and matches it against packageName. A key
            // whose app never reached selectedApps finds no match and is skipped.
            String packageLabel = labelPackagePairs.get(i).split("_-_")[1];
            for(int j = 0; j < selectedApps.size(); j++){
                if(packageLabel.equals(selectedApps.get(j).packageName)){
                    sortedApps.add(selectedApps.get(j));
                    break;
                }
            }
        }
        // Every sort makes a new adapter over the same AppInfo objects, so fields set on them,
        // such as checked, stay with each app across re-sorts.
        adapter = new AppListAdapter(this, sortedApps, 1);
        listView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }

    public void sortByInstallDate() {

        sortedApps.clear();
        // Orders newest first. Like the other sorts, this reorders the key list in place, and it
        // keeps that order until the next sort.
        Collections.sort(installTimes, Collections.reverseOrder());

        for(int i = 0; i < installTimes.size(); i++) {
            Long date = installTimes.get(i);
            for(int j = 0; j < selectedApps.size(); j++){
                // Apps installed at the same time are each taken once.
                if(date.equals(selectedApps.get(j).updated) && !sortedApps.contains(selectedApps.get(j))){
                    sortedApps.add(selectedApps.get(j));
                    break;
                }
            }
        }
        adapter = new AppListAdapter(this, sortedApps, 2);
        listView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }

    public void sortByPid() {

        sortedApps.clear();
        // Sorting descending puts apps with a running process first, highest pid first, then the
        // placeholders 0, -1, -2 in the order they were found. Example: pids 1523, 0, 877, -1
        // become 1523, 877, 0, -1.
        Collections.sort(pids, Collections.reverseOrder());
        for(int i = 0; i < pids.size(); i++) {
            int pid = pids.get(i);
            for(int j = 0; j < selectedApps.size(); j++){
                if(pid == selectedApps.get(j).pid){
                    sortedApps.add(selectedApps.get(j));
                    break;
                }
            }
        }
        adapter = new AppListAdapter(this, sortedApps, 1);
        listView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_apps);
        MobileAds.initialize(this, "ca-app-pub-XXXXXXXXXXXXXXXX~XXXXXXXXXX");
        if(!MainActivity.proPurchased){
            loadInterstitialAd();
            adView = (AdView) findViewById(R.id.adView);
            AdRequest adRequest = new AdRequest.Builder().build();
            adView.loadAd(adRequest);
        }

        listView = (ListView)findViewById(R.id.list_add_apps);

        confirmButton = (ImageButton)findViewById(R.id.saveApps);
        // Reads adapter, which sortByName first assigns from showContent after loading, and walks
        // adapter.apps in order.
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedApps.clear();
                for(int i = 0; i < adapter.apps.size(); i++){
                    if(adapter.apps.get(i).checked){
                        // Adding the index keeps the added times distinct: at time T, checked rows
                        // 0 and 3 get T and T+3.
                        adapter.apps.get(i).added = Calendar.getInstance().getTimeInMillis() + i;
                        selectedApps.add(adapter.apps.get(i));
                    }
                }

                // Inserts the checked apps at the front of appList, in the order they were walked,
                // then closes the screen.
                MainActivity.appList.addAll(0, selectedApps);
                finish();
            }
        });

        // Starts only after listView and confirmButton are assigned, because showContent, reached
        // from onPostExecute, uses both.
        new LoadAppsTask().execute();

        sortText = (TextView)findViewById(R.id.sortText);
        sortText.setTypeface(MainActivity.titleFont);

        LinearLayout sortButton = (LinearLayout)findViewById(R.id.sortBtn);
        sortButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showSortPopupWindow(v);
            }
        });
    }

    private class LoadAppsTask extends AsyncTask<Void, Void, Void>{

        /**
         * Runs on the background thread once for each new app and fetches the running-process list
         * on every call. It matches the process whose name equals the package name.
         */
        public int findPid(String packagename){
            final ActivityManager am = (ActivityManager) getSystemService(Activity.ACTIVITY_SERVICE);
            List<ActivityManager.RunningAppProcessInfo> procInfos = am.getRunningAppProcesses();
            for(int i = 0; i < procInfos.size(); i++)
            {
                if (packagename.equals(procInfos.get(i).processName)) {
                    return procInfos.get(i).pid;
                }
            }

            // Not running: hand out a unique negative placeholder
            return fallbackPid--;
        }

        /**
         * Formats with a new SimpleDateFormat, using the device's default locale and time zone.
         */
        public String formatDate(long milliseconds, String dateFormat){
            SimpleDateFormat sdf = new SimpleDateFormat(dateFormat);
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(milliseconds);
            return sdf.format(calendar.getTime());
        }

        @Override
        protected Void doInBackground(Void... params) {

            PackageManager packageManager = getPackageManager();

            List<ApplicationInfo> packageInfos = packageManager.getInstalledApplications(0);
            for(ApplicationInfo info : packageInfos){

                // Skips apps whose flags carry FLAG_SYSTEM.
                if((info.flags & ApplicationInfo.FLAG_SYSTEM) != 1){
                    String label = packageManager.getApplicationLabel(info).toString();
                    String packagename = info.packageName;
                    // An app counts as already added if its package equals the controller_title
                    // string and its label is "Game Booster", even when appList is empty, or if an
                    // appList entry has the same label and package.
                    boolean alreadyAdded = packagename.equals(getResources().getString(R.string.controller_title)) && label.equals("Game Booster");

                    for(int j = 0; j < MainActivity.appList.size(); j++){
                        if(label.equals(MainActivity.appList.get(j).appName) && packagename.equals(MainActivity.appList.get(j).packageName)) {
                            alreadyAdded = true;
                            break;
                        }
                    }

                    if(!alreadyAdded){
                        try {
                            // pid and key are appended before getPackageInfo below runs. If that
                            // call throws, the app never reaches selectedApps, so the sorts find
                            // no match for those entries and skip them.
                            int pid = findPid(packagename);
                            pids.add(pid);
                            labelPackagePairs.add(label+"_-_"+packagename);
                            installTimes.add(packageManager.getPackageInfo(info.packageName, 0).firstInstallTime);
                            AppInfo appInfo = new AppInfo(label, packageManager.getApplicationIcon(info));
                            appInfo.packageName = packagename;
                            appInfo.updated = packageManager.getPackageInfo(info.packageName, 0).firstInstallTime;
                            appInfo.installedDate = formatDate(packageManager.getPackageInfo(info.packageName, 0).firstInstallTime, "MM/dd/yy");
                            appInfo.pid = pid;
                            // Size of the APK at publicSourceDir in MB. File.length() gives 0 if
                            // the file cannot be read.
                            float sizeInMb = new File(info.publicSourceDir).length()/(1024f*1024f);
                            // %2.02f gives two decimals in the default locale: 5,242,880 bytes is
                            // 5.0 MB and shows as "5.00 MB".
                            appInfo.fileSize = String.format("%2.02f", sizeInMb) + " MB";
                            selectedApps.add(appInfo);
                        } catch (PackageManager.NameNotFoundException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }

            return null;
        }

        // Called once the background activity has completed
        protected void onLoadFinished(Void result){
            findViewById(R.id.loading).clearAnimation();
            showContent();
        }

        @Override
        protected void onPostExecute(Void result) {
            onLoadFinished(result);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            ImageView loader = (ImageView)findViewById(R.id.loading);
            Animation rotate = AnimationUtils.loadAnimation(AddApps.this, R.anim.loader_rotate);
            loader.startAnimation(rotate);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
