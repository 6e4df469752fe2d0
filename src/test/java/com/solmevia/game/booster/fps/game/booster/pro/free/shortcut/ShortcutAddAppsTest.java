/*
 * Covers the path from the dashboard's last grid entry into ShortcutAddApps, using the install and
 * list helpers from AddAppsTest. That screen lists installed apps, sorts them, and adds the ticked
 * ones to the static GameBoosterShortcut.apps list. The dashboard writes that list to preferences
 * on its next resume.
 */
package com.solmevia.game.booster.fps.game.booster.pro.free.shortcut;

import static com.solmevia.game.booster.fps.game.booster.pro.free.controller.activity.AddAppsTest.install;
import static com.solmevia.game.booster.fps.game.booster.pro.free.controller.activity.AddAppsTest.names;
import static com.solmevia.game.booster.fps.game.booster.pro.free.controller.activity.AddAppsTest.rowText;
import static com.solmevia.game.booster.fps.game.booster.pro.free.controller.activity.AddAppsTest.tick;
import static com.solmevia.game.booster.fps.game.booster.pro.free.controller.activity.AddAppsTest.waitForList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.solmevia.game.booster.fps.game.booster.pro.free.R;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class ShortcutAddAppsTest {

    @Test
    public void manageEntryAddsTickedAppsToTheDashboardWhichSavesThemOnResume() throws Exception {
        // Old's size of 5242880 bytes is 5 × 1048576 and must show as "5.00 MB". Old and Twin
        // share the time 1000, so the date sort has a tie.
        install("com.example.old", "Old", 1000L, 5242880L, 0);
        install("com.example.new", "New", 3000L, 10L, 0);
        install("com.example.mid", "Mid", 2000L, 10L, 0);
        install("com.example.twin", "Twin", 1000L, 10L, 0);
        ActivityController<GameBoosterShortcut> dashboard = Robolectric.buildActivity(GameBoosterShortcut.class).setup();
        GridView grid = dashboard.get().findViewById(R.id.appGrid);
        // The last grid position is the manage entry; the intent it starts is used to build
        // ShortcutAddApps.
        grid.performItemClick(null, grid.getCount() - 1, 0);
        ShortcutAddApps add = Robolectric.buildActivity(ShortcutAddApps.class,
                shadowOf(dashboard.get()).getNextStartedActivity()).setup().get();
        // waitForList waits until the rows are filled; after that, both loader views must be
        // hidden.
        waitForList(add.appListView);
        assertEquals(View.GONE, add.findViewById(R.id.list_loader).getVisibility());
        assertEquals(View.GONE, add.findViewById(R.id.list_loader_bg).getVisibility());
        // The first listing is sorted by name.
        assertEquals(Arrays.asList("Mid", "New", "Old", "Twin"), names(add.shownApps));
        assertEquals("5.00 MB", rowText(add.appListView, 2, R.id.desc_app));

        // Picking sort_by_data in the popup changes the label and orders the list newest first:
        // New (3000), Mid (2000), then Old and Twin (1000).
        add.findViewById(R.id.sort_by_container).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.sort_by_data).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Install date", ((TextView) add.findViewById(R.id.sort_by_label)).getText().toString());
        // Old and Twin share an install time: each is listed once.
        assertEquals(Arrays.asList("New", "Mid", "Old", "Twin"), names(add.shownApps));
        // Ticking row 0 (New) and row 2 (Old) and pressing add places both before the dashboard's
        // trailing Manage entry.
        tick(add.appListView, 0);
        tick(add.appListView, 2);
        add.findViewById(R.id.add_chosen_app_icon).performClick();
        assertEquals(Arrays.asList("New", "Old", "Manage"), names(GameBoosterShortcut.apps));

        // Pause and resume make the dashboard save. Only the two games are written, Old keeps its
        // updated time of 1000, and its added value is larger than New's because it was added
        // after New.
        dashboard.pause().resume();
        JSONArray saved = new JSONObject(dashboard.get().prefs.getString("apps", "")).getJSONArray("apps");
        assertEquals(2, saved.length());
        assertEquals("com.example.old", saved.getJSONObject(1).getString("package_name"));
        assertEquals(1000L, saved.getJSONObject(1).getLong("updated"));
        assertTrue(saved.getJSONObject(1).getLong("added") > saved.getJSONObject(0).getLong("added"));

        // Opened with no list (as in a new process), it still leaves Game Booster itself out.
        GameBoosterShortcut.apps.clear();
        // Opened with no intent and an empty static list, the screen must still show only the four
        // installed apps.
        add = Robolectric.buildActivity(ShortcutAddApps.class).setup().get();
        waitForList(add.appListView);
        assertEquals(Arrays.asList("Mid", "New", "Old", "Twin"), names(add.shownApps));
    }
}
