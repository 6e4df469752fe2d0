/*
 * Robolectric tests of MainActivity against the preferences file it shares with
 * GameBoosterShortcut. The helpers install packages and write the apps JSON that the screen reads
 * in onCreate; startedBy clicks a button and returns the class that the click started. The tests
 * cover first-start seeding of modes, which saved games show and with what badge, selection mode
 * giving a mode to ticked games only, the sort choice written by MainSort, and SortRefresher's
 * background task.
 */
package com.solmevia.game.booster.fps.game.booster.pro.free.controller.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.solmevia.game.booster.fps.game.booster.pro.free.R;
import com.solmevia.game.booster.fps.game.booster.pro.free.data.model.AppInfo;
import com.solmevia.game.booster.fps.game.booster.pro.free.data.sync.SortRefresher;
import com.solmevia.game.booster.fps.game.booster.pro.free.util.NetworkUtils;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.FutureTask;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * The same file MainActivity opens, so tests can seed it before a start and read what it
     * saved.
     */
    private final SharedPreferences prefs = context.getSharedPreferences("my_shared_pref", Context.MODE_PRIVATE);

    /** Installs a package and returns its saved form, as AppInfo.toJson writes it. */
    private String game(String packageName, String name, long updated, long added, int modeId) throws Exception {
        AddAppsTest.install(packageName, name, updated, 1, 0);
        // A 1-byte APK whose install time equals updated; a mode_id of -1 leaves the game with no
        // mode, as the selection test shows.
        return "{\"package_name\":\"" + packageName + "\",\"appname\":\"" + name + "\",\"updated\":" + updated
                + ",\"added\":" + added + ",\"file_size\":\"1.00 MB\",\"installed_date\":\"01/01/20\",\"mode_id\":" + modeId + "}";
    }

    private void saveGames(String... games) {
        prefs.edit().putString("apps", "{\"apps\":[" + String.join(",", games) + "]}").commit();
    }

    private String startedBy(View button) {
        button.performClick();
        // Reads the static instance, which is the most recently created MainActivity.
        return shadowOf(MainActivity.instance).getNextStartedActivity().getComponent().getClassName();
    }

    private View row(ListView list, int position) {
        // Built with no convertView, so each call yields a new row view.
        return list.getAdapter().getView(position, null, list);
    }

    private List<String> names() {
        List<String> names = new ArrayList<>();
        for (AppInfo app : MainActivity.appList) {
            names.add(app.appName);
        }
        return names;
    }

    @Test
    public void firstStartSavesBuiltInModesAndLaterStartsReadWhatIsSaved() throws Exception {
        prefs.edit().putBoolean("notification_on", false).putInt("notification_count", 3).commit();
        Robolectric.buildActivity(MainActivity.class).setup();
        assertFalse(MainActivity.notificationOn);
        assertEquals(3, MainActivity.notificationCount);
        // No modes were saved, so the three built-ins and the add entry are seeded and saved, and
        // the id counter keeps its default of 2.
        assertEquals(4, MainActivity.modeList.size());
        assertEquals(context.getString(R.string.add_mode), MainActivity.modeList.get(3).name);
        assertEquals(4, new JSONObject(prefs.getString("modes", "")).getJSONArray("modes").length());
        assertEquals(2, MainActivity.instance.getMaxModeId());

        // Renames mode 0 in the saved JSON only; the second start shows that name, which proves it
        // parses the saved modes instead of seeding again.
        prefs.edit().putString("modes", prefs.getString("modes", "").replace(MainActivity.modeList.get(0).name, "Racing")).commit();
        Robolectric.buildActivity(MainActivity.class).setup();
        assertEquals("Racing", MainActivity.modeList.get(0).name);
        assertEquals(context.getString(R.string.mode_game_desc), MainActivity.modeList.get(0).description);
    }

    @Test
    public void showsSavedInstalledGamesWithBadgesAndOpensTheOtherScreens() throws Exception {
        // The second game's package is never installed, and its JSON lacks file_size and
        // installed_date.
        saveGames(game("com.example.one", "One", 1, 1, 1), "{\"package_name\":\"com.example.gone\",\"appname\":\"Gone\",\"updated\":1,\"added\":1,\"mode_id\":-1}");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ListView list = main.findViewById(R.id.main_app_list);

        assertEquals(2, list.getAdapter().getCount());
        assertEquals("One", ((TextView) row(list, 0).findViewById(R.id.title)).getText().toString());
        // mode_id 1 is the saving mode, whose badge is mode_badge_2.
        assertEquals(R.drawable.mode_badge_2, shadowOf(((ImageView) row(list, 0).findViewById(R.id.logo_img)).getDrawable()).getCreatedFromResId());
        assertEquals(context.getString(R.string.add_apps_entry), ((TextView) row(list, 1).findViewById(R.id.title)).getText().toString());

        // Position 1 is the add entry here.
        list.performItemClick(null, 1, 0);
        assertEquals(AddApps.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertEquals(EditModes.class.getName(), startedBy(main.findViewById(R.id.edit_modes_button)));
        assertEquals(MainSort.class.getName(), startedBy(main.findViewById(R.id.main_sort_button)));
        assertEquals(Settings.class.getName(), startedBy(main.findViewById(R.id.settings_button)));
    }

    @Test
    public void selectionGivesTheChosenModeToTheTickedGamesOnly() throws Exception {
        saveGames(game("com.example.one", "One", 1, 1, -1), game("com.example.two", "Two", 1, 1, -1), game("com.example.three", "Three", 1, 1, -1));
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ListView list = main.findViewById(R.id.main_app_list);
        ListView modes = main.findViewById(R.id.mode_choice_list);
        MainActivity.appList.get(0).checked = true; // left ticked by AddApps

        main.findViewById(R.id.select_button).performClick();
        // Entering selection clears that leftover tick and hides the add entry, leaving three
        // rows.
        assertEquals(3, list.getAdapter().getCount());
        CheckBox one = row(list, 0).findViewById(R.id.checkbox);
        CheckBox three = row(list, 2).findViewById(R.id.checkbox);
        assertEquals(View.VISIBLE, three.getVisibility());
        // Each setChecked runs the row's listener, which raises modeSelection and shows the mode
        // list.
        one.setChecked(true);
        three.setChecked(true);
        assertEquals(View.VISIBLE, modes.getVisibility());
        // A row built again shows its tick, and building it counts nothing.
        assertTrue(row(list, 0).<CheckBox>findViewById(R.id.checkbox).isChecked());
        assertEquals(2, main.modeSelection);
        one.setChecked(false);
        three.setChecked(false);
        // Back to zero ticks, so the list hides again.
        assertEquals(View.GONE, modes.getVisibility());

        // Row 1 is built fresh and ticked, so the tick must reach the game's data and not only the
        // view.
        row(list, 1).<CheckBox>findViewById(R.id.checkbox).setChecked(true);
        three.setChecked(true);
        // Row 2 of the mode list is the normal mode, id 2.
        modes.performItemClick(null, 2, 0);

        // One was ticked only before selection began, so it still has no mode.
        assertNull(MainActivity.appList.get(0).mode);
        assertEquals(2, MainActivity.appList.get(1).mode.id);
        assertEquals(2, MainActivity.appList.get(2).mode.id);
        // Selection has ended, so the add entry is back and there are four rows.
        assertEquals(4, list.getAdapter().getCount());
        assertEquals(View.GONE, modes.getVisibility());
        assertEquals(R.drawable.mode_badge_5, shadowOf(((ImageView) row(list, 2).findViewById(R.id.logo_img)).getDrawable()).getCreatedFromResId());
        // Games are saved in name order (One, Three, Two) because main_sort defaults to 0, so
        // index 1 is Three.
        JSONObject saved = new JSONObject(prefs.getString("apps", "")).getJSONArray("apps").getJSONObject(1);
        assertEquals("com.example.three", saved.getString("package_name"));
        assertEquals(2, saved.getInt("mode_id"));
    }

    @Test
    public void mainSortSavesTheChoiceAndTheMainListFollowsIt() throws Exception {
        // With main_sort 1, newest added first, the added values 30, 20 and 10 give alpha,
        // Charlie, Bravo.
        saveGames(game("com.example.b", "Bravo", 300, 10, -1), game("com.example.a", "alpha", 100, 30, -1), game("com.example.c", "Charlie", 200, 20, -1));
        prefs.edit().putInt("main_sort", 1).commit();
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        String added = context.getString(R.string.add_apps_entry);
        assertEquals(List.of("alpha", "Charlie", "Bravo", added), names());

        main.get().findViewById(R.id.main_sort_button).performClick();
        ActivityController<MainSort> sort = Robolectric.buildActivity(MainSort.class, shadowOf(main.get()).getNextStartedActivity()).setup();
        // Opened from the button, MainSort shows the saved choice 1 on its second radio button.
        assertTrue(sort.get().<RadioButton>findViewById(R.id.radio_button_two).isChecked());
        sort.get().findViewById(R.id.save_app).performClick();
        assertEquals(1, prefs.getInt("main_sort", -1));

        sort = Robolectric.buildActivity(MainSort.class).setup();
        // The third button is saved as 2, newest install first.
        sort.get().findViewById(R.id.radio_button_three).performClick();
        sort.get().findViewById(R.id.save_app).performClick();
        assertEquals(2, prefs.getInt("main_sort", -1));
        assertTrue(sort.get().isFinishing());
        main.pause().resume();
        // Install times 300, 200 and 100 give Bravo, Charlie, alpha.
        assertEquals(List.of("Bravo", "Charlie", "alpha", added), names());

        prefs.edit().putInt("main_sort", 0).commit();
        main.pause().resume();
        // 0 sorts by name ignoring case, so lower-case alpha leads.
        assertEquals(List.of("alpha", "Bravo", "Charlie", added), names());
    }

    @Test
    public void sortRefresherTaskEndsFalseOnlineAndOffline() throws Exception {
        Robolectric.buildActivity(MainActivity.class).setup();
        List<Runnable> tasks = new ArrayList<>();
        // Collects AsyncTask work instead of running it, so each task is run by hand and its
        // result read.
        ShadowPausedAsyncTask.overrideExecutor(tasks::add);
        ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        for (boolean online : new boolean[]{true, false}) {
            if (!online) {
                // With no active network, isConnected reports false.
                shadowOf(connectivity).setActiveNetworkInfo(null);
            }
            assertEquals(online, NetworkUtils.isConnected(context));
            new SortRefresher().refresh(MainActivity.instance);
            Runnable task = tasks.remove(0);
            task.run();
            // The collected task is a FutureTask, and get returns its background result, false
            // both online and offline.
            assertEquals(false, ((FutureTask<?>) task).get());
        }
        // Idling runs what the tasks posted back to the main thread.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
