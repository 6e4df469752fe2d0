/*
 * Robolectric tests of the add-games screen, plus helpers the other test classes reuse. install
 * registers a fake package with a real temporary file as its APK, waitForList polls until the
 * background load shows the list, and names, rowText and tick read or drive list rows. The first
 * test goes from MainActivity's add row to AddApps, ticks two apps, saves, and checks the main
 * list, the saved JSON and a restart. The second checks each order of the sort popup and the label
 * that follows it.
 */
package com.solmevia.game.booster.fps.game.booster.pro.free.controller.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.solmevia.game.booster.fps.game.booster.pro.free.R;
import com.solmevia.game.booster.fps.game.booster.pro.free.data.model.AppInfo;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.RandomAccessFile;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AddAppsTest {

    /** Installs an app with a label, an install time and an APK file of the given size. */
    public static void install(String pkg, String label, long installTime, long apkBytes, int flags) throws Exception {
        File apk = File.createTempFile(pkg, ".apk");
        // Removed when the JVM exits.
        apk.deleteOnExit();
        try (RandomAccessFile file = new RandomAccessFile(apk, "rw")) {
            // A real file of the given length, so the screen can show it as a size: 5242880 bytes
            // is 5242880 / 1048576 = 5, shown as "5.00 MB".
            file.setLength(apkBytes);
        }
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.firstInstallTime = installTime;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = pkg;
        info.applicationInfo.nonLocalizedLabel = label;
        // FLAG_SYSTEM marks a system app, which AddApps leaves out of its offer.
        info.applicationInfo.flags = flags;
        info.applicationInfo.publicSourceDir = apk.getPath();
        // Registers the package with Robolectric's package manager, so the app under test sees it
        // as installed.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
    }

    /** The list loads on a background thread and is shown from the main thread once it ends. */
    public static void waitForList(View list) throws InterruptedException {
        // Up to 250 rounds of 20 ms, about five seconds, each idling the main looper so a posted
        // result can make the list visible; the assert fails the test if it never does.
        for (int i = 0; i < 250 && list.getVisibility() != View.VISIBLE; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(View.VISIBLE, list.getVisibility());
    }

    public static List<String> names(List<AppInfo> apps) {
        List<String> names = new ArrayList<>();
        for (AppInfo app : apps) {
            names.add(app.appName);
        }
        return names;
    }

    public static String rowText(ListView list, int row, int viewId) {
        // getView with no convertView builds a fresh row, so this reads what the adapter would
        // show for that position now.
        return ((TextView) list.getAdapter().getView(row, null, list).findViewById(viewId)).getText().toString();
    }

    public static void tick(ListView list, int row) {
        // The row is built fresh and then thrown away, so the tick only counts if the adapter
        // records it in its data.
        list.getAdapter().getView(row, null, list).findViewById(R.id.checkbox).performClick();
    }

    private static AddApps openFromMainScreen(MainActivity main) throws InterruptedException {
        ((ListView) main.findViewById(R.id.main_app_list)).performItemClick(null, MainActivity.appList.size() - 1, 0);
        AddApps add = Robolectric.buildActivity(AddApps.class, shadowOf(main).getNextStartedActivity()).setup().get();
        waitForList(add.listView);
        return add;
    }

    private static void sortBy(View sortButton, int option) {
        sortButton.performClick();
        // The popup is found as the latest one shown; idling afterwards runs anything the choice
        // queued on the main looper before the asserts.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(option).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void tickedAppsGoToTheFrontOfTheMainListAndAreSavedForTheNextStart() throws Exception {
        install("com.example.zeta", "Zeta", 3000L, 5242880L, 0);
        install("com.example.alpha", "Alpha", 1000L, 1048576L, 0);
        install("com.example.mid", "Mid", 2000L, 10L, 0);
        install("com.example.system", "Sys", 4000L, 10L, ApplicationInfo.FLAG_SYSTEM);
        ActivityController<MainActivity> mainController = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = mainController.get();

        AddApps add = openFromMainScreen(main);
        assertEquals(View.GONE, add.findViewById(R.id.loading).getVisibility());
        assertEquals(View.GONE, add.findViewById(R.id.bar).getVisibility());
        // Neither the system app nor Game Booster itself is offered.
        assertEquals(Arrays.asList("Alpha", "Mid", "Zeta"), names(add.sortedApps));
        assertEquals("5.00 MB", rowText(add.listView, 2, R.id.desc_app));
        // Zeta is ticked before Alpha, yet the main list below has Alpha first, so the order comes
        // from the list's sort and not from tick order.
        tick(add.listView, 2);
        tick(add.listView, 0);
        add.findViewById(R.id.saveApps).performClick();
        assertTrue(add.isFinishing());
        assertEquals(Arrays.asList("Alpha", "Zeta", "Add games"), names(MainActivity.appList));

        // Resuming runs onResume, which writes appList to the preferences.
        mainController.pause().resume();
        JSONArray saved = new JSONObject(main.prefs.getString("apps", "")).getJSONArray("apps");
        assertEquals(2, saved.length());
        JSONObject zeta = saved.getJSONObject(1);
        assertEquals("com.example.zeta", zeta.getString("package_name"));
        // updated carries the install time, and Zeta's added stamp is later than Alpha's.
        assertEquals(3000L, zeta.getLong("updated"));
        assertTrue(zeta.getLong("added") > saved.getJSONObject(0).getLong("added"));

        // A new MainActivity reloads appList from the preferences.
        MainActivity next = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(Arrays.asList("Alpha", "Zeta", "Add games"), names(MainActivity.appList));

        // Listed apps are no longer offered; confirming with nothing ticked adds nothing.
        add = openFromMainScreen(next);
        assertEquals(Arrays.asList("Mid"), names(add.sortedApps));
        add.findViewById(R.id.saveApps).performClick();
        // Two games plus the add entry.
        assertEquals(3, MainActivity.appList.size());
    }

    @Test
    public void sortPopupOrdersByPidNameAndNewestInstallAndTheLabelFollows() throws Exception {
        install("com.example.a", "Alpha", 2000L, 10L, 0);
        install("com.example.b", "Bravo", 3000L, 10L, 0);
        install("com.example.c", "Charlie", 1000L, 10L, 0);
        install("com.example.d", "Delta", 1000L, 10L, 0);
        Context context = RuntimeEnvironment.getApplication();
        // a runs with pid 100 and c with pid 200; b and d are not running.
        shadowOf((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(Arrays.asList(
                new RunningAppProcessInfo("com.example.a", 100, null), new RunningAppProcessInfo("com.example.c", 200, null)));
        Robolectric.buildActivity(MainActivity.class).setup();
        AddApps add = Robolectric.buildActivity(AddApps.class).setup().get();
        waitForList(add.listView);
        View sortButton = add.findViewById(R.id.sortBtn);
        TextView label = add.findViewById(R.id.sortText);

        // Running apps first, highest pid first.
        sortBy(sortButton, R.id.sort_fvt_app_pid);
        assertEquals("Running", label.getText().toString());
        // Charlie (pid 200) comes before Alpha (pid 100), and the apps that are not running
        // follow.
        assertEquals(Arrays.asList("Charlie", "Alpha", "Bravo", "Delta"), names(add.sortedApps));

        sortBy(sortButton, R.id.sort_fvt_app_data);
        assertEquals("Install date", label.getText().toString());
        // Charlie and Delta share an install time: each is listed once.
        assertEquals(Arrays.asList("Bravo", "Alpha", "Charlie", "Delta"), names(add.sortedApps));
        // Row 0 is Bravo, whose install time 3000 is formatted as MM/dd/yy in the default time
        // zone.
        assertEquals(new SimpleDateFormat("MM/dd/yy").format(3000L), rowText(add.listView, 0, R.id.desc_app));

        sortBy(sortButton, R.id.sort_fvt_app_name);
        assertEquals("Name", label.getText().toString());
        assertEquals(Arrays.asList("Alpha", "Bravo", "Charlie", "Delta"), names(add.sortedApps));
    }
}
