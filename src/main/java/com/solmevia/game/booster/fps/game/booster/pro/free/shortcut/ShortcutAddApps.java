/*
 * Lets the user pick installed apps to add to the shared GameBoosterShortcut.apps list, with a
 * banner and an interstitial ad shown alongside. onCreate starts LoadAppsTask, which on a
 * background thread gathers every non-system app not already in that list into allApps. In step
 * with allApps, the task fills three parallel key lists: label_-_package strings, install times
 * and pids. When the task ends, onAppsLoaded reveals the list and sorts it by name, and the sort
 * popup can then reorder it by pid, name or install date. Each sort orders its key list, looks
 * every key back up in allApps to rebuild shownApps, and installs a new adapter. The confirm
 * button prepends the ticked apps to GameBoosterShortcut.apps and closes the screen.
 */
package com.solmevia.game.booster.fps.game.booster.pro.free.shortcut;

import android.app.ActivityManager;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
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
import com.solmevia.game.booster.fps.game.booster.pro.free.controller.activity.BaseActivity;
import com.solmevia.game.booster.fps.game.booster.pro.free.controller.activity.MainActivity;
import com.solmevia.game.booster.fps.game.booster.pro.free.controller.adapter.AppListAdapter;
import com.solmevia.game.booster.fps.game.booster.pro.free.data.model.AppInfo;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

public class ShortcutAddApps extends BaseActivity {
	public ImageButton confirmButton;
	public ListView appListView;
	/**
	 * Holds every candidate app found by the load task, and is reused by the confirm button as a
	 * buffer for the ticked apps.
	 */
	public ArrayList<AppInfo> allApps = new ArrayList<AppInfo>();
	public AppListAdapter adapter;
	/**
	 * Sort keys appended alongside allApps, one entry per app. Each sort reorders one of these
	 * lists and maps its entries back to AppInfo objects, so they must describe the same apps as
	 * allApps.
	 */
	public ArrayList<String> 	labelPackagePairs = new ArrayList<String>();
	public ArrayList<Long> 		installTimes = new ArrayList<Long>();
	public ArrayList<Integer> 	pids = new ArrayList<Integer>();
	/**
	 * Next placeholder pid for apps with no matching process. It counts down from 0, so the first
	 * such app gets 0, the next gets -1, and so on.
	 */
	public int fakePidCounter = 0;
	/**
	 * Holds 0 for pid, 1 for name and 2 for install date, as set by the sort popup. It starts at 1
	 * to match the name sort done after loading.
	 */
	public int sortMode = 1;
	public ArrayList<AppInfo> shownApps = new ArrayList<AppInfo>();
	AdRequest adRequest;
	private AdView bannerAd;
	InterstitialAd interstitialAd;
	/**
	 * The interstitial is shown as soon as it finishes loading, with no other trigger.
	 */
	private void loadInterstitial() {
		interstitialAd = new InterstitialAd(this);
		interstitialAd.setAdUnitId(getString(R.string.interstitial_ad_unit));
		adRequest = new AdRequest.Builder().build();
		interstitialAd.setAdListener(new AdListener(){
			@Override
			public void onAdLoaded() {
				interstitialAd.show();
			}
		});
		interstitialAd.loadAd(adRequest);
	}


	public TextView sortLabel;
	private class LoadAppsTask extends AsyncTask<Void,Void,Void>{
		/**
		 * Matches a running process only when its process name equals the package name exactly,
		 * and otherwise falls back to the next value from fakePidCounter.
		 */
		public int findPid(String packageName){
			ActivityManager mActivityManager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
			List<ActivityManager.RunningAppProcessInfo> l = mActivityManager.getRunningAppProcesses();
			for (int i = 0; i < l.size(); i++) {
				if (packageName.equals(l.get(i).processName)){
					return l.get(i).pid;
				}
			}
			// not running: hand out a unique negative placeholder pid
			return fakePidCounter--;
		}
		public String formatDate(long timeInMillis, String format) {
			// Uses the device's default locale and time zone; with "MM/dd/yy" the result has a
			// two-digit month, day and year.
			SimpleDateFormat formatter = new SimpleDateFormat(format);
			Calendar calendar = Calendar.getInstance();
			calendar.setTimeInMillis(timeInMillis);
			return formatter.format(calendar.getTime());
		}
		@Override
		protected Void doInBackground(Void... params) {

			PackageManager pkManager;
			pkManager = getPackageManager();
			// This whole loop runs on the task's background thread, so it only fills fields and
			// reads package data and never touches views.
			List<ApplicationInfo> installedAppsList = pkManager.getInstalledApplications(0);
	   		String label, packageName;
			int pid;
            ApplicationInfo app;
			for (ApplicationInfo ai : installedAppsList) {
				app = ai;
				if((app.flags & ApplicationInfo.FLAG_SYSTEM) != 1)
				{
					// not system app
					label = pkManager.getApplicationLabel(app).toString();
					packageName = app.packageName;
					// Game Booster itself is never offered, even when the list is empty.
					Boolean appInList = packageName.equals(getResources().getString(R.string.package_name)) && label.equals("Game Booster");
					// An app counts as already added only when both its label and its package name
					// match an entry in GameBoosterShortcut.apps.
					for(int i = 0; i < GameBoosterShortcut.apps.size(); i++){
						// check if this is app already added to the list
						if(label.equals(GameBoosterShortcut.apps.get(i).appName) && packageName.equals(GameBoosterShortcut.apps.get(i).packageName)){
							appInList = true;
							break;
						}
					}
					if(!(appInList)){

						try {
							// The pid, label pair and install time are appended in the same order
							// as allApps, and the sort methods rely on that to find each app
							// again.
							pid = findPid(packageName);
							pids.add(pid);
							labelPackagePairs.add(label+"_-_"+packageName);
							installTimes.add(pkManager.getPackageInfo(app.packageName, 0).firstInstallTime);
							AppInfo appInfo;
							Drawable icon = pkManager.getApplicationIcon(app);

							appInfo = new AppInfo(label,icon);
							appInfo.packageName = packageName;
							appInfo.updated = pkManager.getPackageInfo(app.packageName, 0).firstInstallTime;
							appInfo.installedDate = formatDate(pkManager.getPackageInfo(app.packageName, 0).firstInstallTime,"MM/dd/yy");
							appInfo.pid = pid;
							File apkFile = new File(app.publicSourceDir);
							// Dividing the byte length by 1024*1024 gives megabytes: a
							// 5,242,880-byte APK becomes 5.0 and is shown as "5.00 MB".
							float apkSize = apkFile.length() / (1024.0F*1024.0F);
							appInfo.fileSize =  String.format("%2.02f", apkSize)+" MB";
							allApps.add(appInfo);
						} catch (PackageManager.NameNotFoundException e) {

							e.printStackTrace();
						}
					}
				}
			}
			return null;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// animate loading
			ImageView loader = (ImageView) findViewById(R.id.list_loader);
			loader.startAnimation(AnimationUtils.loadAnimation(ShortcutAddApps.this, R.anim.rotate_animation));
		}

		@Override
		protected void onPostExecute(Void result) {

			ImageView loader = (ImageView) findViewById(R.id.list_loader);
			loader.clearAnimation();
			// onPostExecute runs on the UI thread after doInBackground returns, so onAppsLoaded
			// can touch views and read the lists the task filled.
			onAppsLoaded();
		}

	}
	public void onAppsLoaded(){
		// run in UI thread

		ImageView loader = (ImageView) findViewById(R.id.list_loader);
		loader.setVisibility(View.GONE);
		ImageView loaderBg = (ImageView) findViewById(R.id.list_loader_bg);
		loaderBg.setVisibility(View.GONE);
		// The confirm button and the list are revealed only here, after the task has filled
		// allApps.
		confirmButton.setVisibility(View.VISIBLE);
		appListView.setVisibility(View.VISIBLE);

		// sort by app title
		sortByName();
	}
    // show popup window for sort by menu
    public void showSortPopupWindow(View v) {
        View popupView = getLayoutInflater().inflate(R.layout.popup_sort_by,null);
        final PopupWindow popup = new PopupWindow(popupView,LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // init sort menu items
        LinearLayout blankSpace = (LinearLayout) popupView.findViewById(R.id.sort_blank_space);
        TextView popup_title = (TextView) popupView.findViewById(R.id.sort_text);
        popup_title.setText(sortLabel.getText());
        popup_title.setTypeface(MainActivity.titleFont);
        blankSpace.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // pressing the blank space closes the popup
                popup.dismiss();
            }
        });
        popup.setFocusable(true);
        // A background drawable together with setFocusable(true) lets a touch outside the popup,
        // or the back key, dismiss it.
        popup.setBackgroundDrawable(new ColorDrawable());
        int[] location = new int[2];
        // get the clicked view's location
        v.getLocationOnScreen(location);
        // show the popup at the clicked view's position, shifted 50px to the left
        popup.showAtLocation(v, Gravity.TOP|Gravity.LEFT, location[0] - 50, location[1]);
        TextView sort_by_pid = (TextView) popupView.findViewById(R.id.sort_by_pid);
        sort_by_pid.setTypeface(MainActivity.titleFont);
        sort_by_pid.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // sort menu push, sort by pid
                sortLabel.setText(getResources().getString(R.string.sort_push));
                sortMode = 0;
                popup.dismiss();
				sortByPid();
            }
        });
        TextView sort_by_name = (TextView) popupView.findViewById(R.id.sort_by_name);
        sort_by_name.setTypeface(MainActivity.titleFont);
        sort_by_name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // sort by name
                sortLabel.setText(getResources().getString(R.string.sort_name));
                popup.dismiss();
                sortMode = 1;
				sortByName();
            }
        });
        TextView sort_by_date = (TextView) popupView.findViewById(R.id.sort_by_data);
        sort_by_date.setTypeface(MainActivity.titleFont);
        sort_by_date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // sort by date
                sortLabel.setText(getResources().getString(R.string.sort_date_installed));
                sortMode = 2;
                popup.dismiss();
				sortByInstallDate();
            }
        });
    }

	public void sortByName()
	{
		// sort by name
		shownApps.clear();
		// Keys have the form label_-_package, so the order is by label first and is
		// case-sensitive: "Zed" sorts before "apple" because upper-case letters come first.
		Collections.sort(labelPackagePairs);

		for(int i = 0; i < labelPackagePairs.size(); i++){
			// Element 1 after splitting on the separator is the package name, which is matched
			// against allApps to recover the AppInfo.
			String pkg = labelPackagePairs.get(i).split("_-_")[1];
			for(int j = 0; j < allApps.size(); j++){
				if (pkg.equals(allApps.get(j).packageName)){
					shownApps.add(allApps.get(j));
					break;
				}
			}
		}
		// Each sort installs a fresh adapter over shownApps, and the confirm button reads from
		// whichever adapter is current.
		adapter = new AppListAdapter(ShortcutAddApps.this, shownApps, 1);
		appListView.setAdapter(adapter);
		adapter.notifyDataSetChanged();
	}
	public void sortByInstallDate()
	{
		// sort by install Date
		shownApps.clear();
		// Newest install first.
		Collections.sort(installTimes, Collections.reverseOrder());
		long installTime;
		for(int i = 0; i < installTimes.size(); i++){
			installTime = installTimes.get(i);
			for(int j = 0; j < allApps.size(); j++){
				// Apps installed at the same time are each taken once.
				if (installTime == allApps.get(j).updated && !shownApps.contains(allApps.get(j))){
					shownApps.add(allApps.get(j));
					break;
				}
			}
		}
		adapter = new AppListAdapter(ShortcutAddApps.this, shownApps, 2);
		appListView.setAdapter(adapter);
		adapter.notifyDataSetChanged();
	}

	public void sortByPid()
	{
		// sort by pid
		shownApps.clear();
		// Descending order puts apps with a running process (positive pids) first, followed by the
		// placeholders 0, -1, -2 in the order the apps were loaded.
		Collections.sort(pids, Collections.reverseOrder());
		int pid;
		for(int i = 0; i < pids.size(); i++){
			pid = pids.get(i);
			for(int j = 0; j < allApps.size(); j++){
				// Each app has its own pid, either from its process or from the placeholder
				// counter, so the first match is the only one.
				if (pid == allApps.get(j).pid){
					shownApps.add(allApps.get(j));
					break;
				}
			}
		}
		adapter = new AppListAdapter(ShortcutAddApps.this, shownApps, 1);
		appListView.setAdapter(adapter);
		adapter.notifyDataSetChanged();
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.shortcut_add_apps);
		// Initialize the SDK
		MobileAds.initialize(this, "ca-app-pub-XXXXXXXXXXXXXXXX~XXXXXXXXXX");
		loadInterstitial();
		bannerAd = (AdView) findViewById(R.id.bnr);
		AdRequest adRequest = new AdRequest.Builder().build();
		bannerAd.loadAd(adRequest);
		// setup list view and load allapps
		appListView =  (ListView) findViewById(R.id.app_list);
		// Starting the task before the confirm button is wired up works because onPostExecute runs
		// on the UI thread only after onCreate has returned.
		new LoadAppsTask().execute();
		confirmButton = (ImageButton) findViewById(R.id.add_chosen_app_icon);
		confirmButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// allApps is emptied and refilled with only the ticked apps, in the current
				// adapter's order.
				allApps.clear();
				for(int i = 0; i < adapter.apps.size(); i++)
				{
					if(adapter.apps.get(i).checked){

						// Adding i gives each chosen app a distinct, increasing added stamp, even
						// when all of them are processed within the same millisecond.
						adapter.apps.get(i).added = Calendar.getInstance().getTimeInMillis()+i;
						allApps.add(adapter.apps.get(i));
					}
				}
				// Inserted at index 0, so the new picks come before the apps already in the list,
				// in the order they were shown.
				GameBoosterShortcut.apps.addAll(0,allApps);
				finish();
			}
		});
		sortLabel = (TextView) findViewById(R.id.sort_by_label);
		sortLabel.setTypeface(MainActivity.titleFont);
		LinearLayout sortContainer = (LinearLayout)findViewById(R.id.sort_by_container);
		sortContainer.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showSortPopupWindow(v);
			}
		});
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
}
