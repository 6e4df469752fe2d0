/*
 * Tests the home-screen dashboard. It reads saved games and modes from "my_shared_pref" and shows
 * them in a grid followed by a manage entry. Tapping a game boosts it with a progress bar and then
 * launches it; a double back press closes the dashboard, and some launches post a notification.
 * game() installs a fake package in the shadow package manager and returns the AppInfo a list
 * would hold, save() writes the apps and modes JSON through AppListStore, and start() launches the
 * dashboard as its shortcut does. The tests also set the static fields modes and selectedIndex on
 * GameBoosterShortcut directly.
 */
package com.solmevia.game.booster.fps.game.booster.pro.free.shortcut;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.daimajia.numberprogressbar.NumberProgressBar;
import com.solmevia.game.booster.fps.game.booster.pro.free.R;
import com.solmevia.game.booster.fps.game.booster.pro.free.controller.activity.MainActivity;
import com.solmevia.game.booster.fps.game.booster.pro.free.controller.activity.SplashScreen;
import com.solmevia.game.booster.fps.game.booster.pro.free.data.model.AppInfo;
import com.solmevia.game.booster.fps.game.booster.pro.free.data.model.AppMode;
import com.solmevia.game.booster.fps.game.booster.pro.free.data.store.AppListStore;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class GameBoosterShortcutTest {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * The dashboard reads and writes this same file, which holds the saved lists and the launch
     * counter.
     */
    private final SharedPreferences prefs = app.getSharedPreferences("my_shared_pref", Context.MODE_PRIVATE);
    /**
     * A mode with id 5, so any game saved with it must come back with mode_id 5.
     */
    private final AppMode mode = new AppMode("Turbo", "", 5);
    private ActivityController<GameBoosterShortcut> controller;

    /** Installs a game (with a launcher activity if asked) and gives the AppInfo a list would save. */
    private AppInfo game(String pkg, boolean launcher, AppMode gameMode) throws Exception {
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = pkg;
        ShadowPackageManager pm = shadowOf(app.getPackageManager());
        pm.installPackage(info);
        pm.setApplicationIcon(pkg, new ColorDrawable());
        if (launcher) {
            ComponentName main = new ComponentName(pkg, pkg + ".Main");
            pm.addActivityIfNotPresent(main);
            IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
            filter.addCategory(Intent.CATEGORY_LAUNCHER);
            pm.addIntentFilterForActivity(main, filter);
        }
        // Every stored field is filled, so each saved JSON entry is fully populated.
        AppInfo game = new AppInfo("Game " + pkg, null);
        game.packageName = pkg;
        game.updated = 1L;
        game.added = 2L;
        game.fileSize = "1 MB";
        game.installedDate = "today";
        game.mode = gameMode;
        return game;
    }

    /** Saves the games and the modes as MainActivity does: each list with its trailing entry. */
    private void save(AppInfo... games) {
        // logoId is set on the shared mode before saving, so the modes JSON carries it.
        mode.logoId = 0x7f070057;
        AppListStore store = new AppListStore();
        store.apps = new ArrayList<>(Arrays.asList(games));
        // Both lists end with an "add" entry, as MainActivity's lists do. The saving test shows
        // the apps JSON leaves that entry out (three games give three entries), while both modes
        // are written.
        store.apps.add(new AppInfo("add", null));
        store.modes = new ArrayList<>(Arrays.asList(mode, new AppMode("add mode", "", -1)));
        prefs.edit().putString("apps", store.toAppsJson()).putString("modes", store.toModesJson()).commit();
    }

    private GameBoosterShortcut start() {
        Intent intent = new Intent(app, GameBoosterShortcut.class).setAction(Intent.ACTION_MAIN);
        // setup() runs create, start, resume and visible; the controller is kept so a test can
        // destroy the activity later.
        controller = Robolectric.buildActivity(GameBoosterShortcut.class, intent).setup();
        GameBoosterShortcut dashboard = controller.get();
        // Idling runs whatever the start posted, such as loading or the notification, before the
        // test looks at the screen.
        shadowOf(Looper.getMainLooper()).idle();
        return dashboard;
    }

    /**
     * The click passes a null view and id 0, so the dashboard's handler can rely only on the
     * position.
     */
    private void tap(GameBoosterShortcut dashboard, int position) {
        ((GridView) dashboard.findViewById(R.id.appGrid)).performItemClick(null, position, 0);
    }

    @Test
    public void gridShowsSavedGamesAndManageAndKeepsModesWhenSaving() throws Exception {
        save(game("g.one", true, mode), game("g.two", true, null));
        // With the static modes list empty, the dashboard's save on start must still write mode_id
        // 5 for g.one and -1 for the game that has no mode.
        GameBoosterShortcut.modes = new ArrayList<>();
        GameBoosterShortcut dashboard = start();

        GridView grid = dashboard.findViewById(R.id.appGrid);
        // Two games plus the manage entry give three cells; the third cell's title is the
        // manage_apps string.
        assertEquals(3, grid.getAdapter().getCount());
        String[] names = {"Game g.one", "Game g.two", app.getString(R.string.manage_apps)};
        for (int i = 0; i < 3; i++) {
            View cell = grid.getAdapter().getView(i, null, grid);
            assertEquals(names[i], ((TextView) cell.findViewById(R.id.title)).getText().toString());
        }

        // By now the dashboard has rewritten "apps", writing only the two games; -1 marks a game
        // with no mode.
        JSONArray saved = new JSONObject(prefs.getString("apps", "")).getJSONArray("apps");
        assertEquals(2, saved.length());
        assertEquals(5, saved.getJSONObject(0).getInt("mode_id"));
        assertEquals(-1, saved.getJSONObject(1).getInt("mode_id"));

        // Position 2 is the manage entry, and it must start ShortcutAddApps.
        tap(dashboard, 2);
        assertEquals(ShortcutAddApps.class.getName(), shadowOf(dashboard).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void tappingAGameBoostsItThenLaunchesItOnlyIfItCanBeLaunched() throws Exception {
        save(game("g.one", true, null), game("g.nolaunch", false, null));
        GameBoosterShortcut dashboard = start();
        tap(dashboard, 0);
        // Running two seconds of posted work lets the tap's delayed updates happen. The header
        // must then show the game's title and the very drawable the package manager returns.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals("Game g.one", dashboard.titleText.getText().toString());
        assertSame(app.getPackageManager().getApplicationIcon("g.one"), dashboard.appIcon.getDrawable());

        NumberProgressBar bar = dashboard.findViewById(R.id.number_progress_bar);
        // The bar advances in real time, so the loop sleeps and idles repeatedly, for about ten
        // seconds at most, until the dashboard finishes. Every progress value seen must be a
        // multiple of 5.
        for (int i = 0; i < 100 && !dashboard.isFinishing(); i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(0, bar.getProgress() % 5);
        }
        // A game with a launcher activity ends its boost with a "Boosted" toast, a start of that
        // game, and the dashboard finishing.
        assertTrue(dashboard.isFinishing());
        assertEquals("Boosted", ShadowToast.getTextOfLatestToast());
        assertEquals("g.one", shadowOf(dashboard).getNextStartedActivity().getComponent().getPackageName());
        // Once the screen is gone, nothing of the boost posts to the main thread any more.
        controller.destroy();
        // After destroy and an idle, the looper must still be idle 600 ms later, so no posted work
        // from the boost arrives late.
        shadowOf(Looper.getMainLooper()).idle();
        Thread.sleep(600);
        assertTrue(shadowOf(Looper.getMainLooper()).isIdle());

        GameBoosterShortcut stays = start();
        // A stale selectedIndex of 3 lies past this two-game list, and the boost of the tapped
        // game must still complete.
        GameBoosterShortcut.selectedIndex = 3; // left by a boost in a longer list
        tap(stays, 1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        int toasts = ShadowToast.shownToastCount();
        // Toasts from the first boost are still counted, so the loop waits for the count to grow
        // rather than for any toast.
        for (int i = 0; i < 100 && ShadowToast.shownToastCount() == toasts; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("Boosted", ShadowToast.getTextOfLatestToast());
        // g.nolaunch has no launcher activity, so nothing is started and the dashboard stays open.
        assertNull(shadowOf(stays).getNextStartedActivity());
        assertFalse(stays.isFinishing());
    }

    @Test
    public void backTwiceWithinTwoSecondsCloses() {
        GameBoosterShortcut dashboard = start();
        // The first back shows a hint and does not close. After 2.1 s the two-second window has
        // passed, so the next back only shows the hint again, and a third back inside the new
        // window finishes the dashboard.
        dashboard.onBackPressed();
        assertEquals("Please click BACK again to exit", ShadowToast.getTextOfLatestToast());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
        dashboard.onBackPressed();
        assertFalse(dashboard.isFinishing());
        dashboard.onBackPressed();
        assertTrue(dashboard.isFinishing());
    }

    @Test
    public void notificationOnLaunchesOneFourSevenAndLogoOpensSplash() {
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        GameBoosterShortcut dashboard = null;
        // Each start counts one launch in preferences, and a notification is posted on launches 1,
        // 4 and 7 (launch % 3 == 1). cancelAll before each start makes the count reflect only that
        // launch.
        for (int launch = 1; launch <= 7; launch++) {
            manager.cancelAll();
            dashboard = start();
            assertEquals("launch " + launch, launch % 3 == 1 ? 1 : 0, shadowOf(manager).size());
        }
        dashboard.findViewById(R.id.shortcut_logo).performClick();
        assertEquals(SplashScreen.class.getName(), shadowOf(dashboard).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void savingWritesAllButTheTrailingEntryAndLoadingKeepsInstalledGamesWithTheirModes() throws Exception {
        save(game("g.one", false, mode), game("g.gone", false, null), game("g.two", false, null));
        // Deleting g.gone after saving leaves a saved game that is no longer installed.
        shadowOf(app.getPackageManager()).deletePackage("g.gone");
        String modes = prefs.getString("modes", ""), apps = prefs.getString("apps", "");
        assertEquals(2, new JSONObject(modes).getJSONArray("modes").length());
        assertEquals(3, new JSONObject(apps).getJSONArray("apps").length());

        // parseModes fills the static modes list, which parseApps uses to turn mode ids back into
        // modes.
        GameBoosterShortcut.modes = MainActivity.parseModes(modes);
        // parseApps drops the uninstalled g.gone and keeps the saved order. It resolves g.one's
        // mode_id 5 to a mode and leaves g.two's mode null.
        List<AppInfo> loaded = GameBoosterShortcut.parseApps(app, apps);
        assertEquals(2, loaded.size());
        assertEquals("g.one", loaded.get(0).packageName);
        assertEquals(5, loaded.get(0).mode.id);
        assertEquals("g.two", loaded.get(1).packageName);
        assertNull(loaded.get(1).mode);
        // Truncated JSON yields an empty list rather than an exception.
        assertTrue(GameBoosterShortcut.parseApps(app, "{\"apps\":[").isEmpty());
    }
}
