/*
 * Builds the main game list from the shared preferences file. onCreate reads the notification
 * settings and the saved modes, seeding three built-in modes plus a trailing add-mode entry when
 * none are saved, and then the saved games, to which an add-games row is appended. onResume sorts
 * the games, rebinds both lists and writes the games back, so each return from another screen
 * persists what that screen changed. The select button switches the rows to checkboxes, and
 * picking a row of the mode list gives that mode to every ticked game, leaves selection mode and
 * saves.
 */
package com.solmevia.game.booster.fps.game.booster.pro.free.controller.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.solmevia.game.booster.fps.game.booster.pro.free.R;
import com.solmevia.game.booster.fps.game.booster.pro.free.controller.adapter.AppAdapter;
import com.solmevia.game.booster.fps.game.booster.pro.free.controller.adapter.ModeAdapter;
import com.solmevia.game.booster.fps.game.booster.pro.free.data.model.AppInfo;
import com.solmevia.game.booster.fps.game.booster.pro.free.data.model.AppMode;
import com.solmevia.game.booster.fps.game.booster.pro.free.data.store.AppListStore;
import com.solmevia.game.booster.fps.game.booster.pro.free.shortcut.GameBoosterShortcut;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

/**
 * Main screen: the saved games with their mode badges and a trailing add entry, and the way to
 * the other screens. Its static lists and preferences are the state the other screens share.
 */
public class MainActivity extends BaseActivity {

    /**
     * Set in onCreate to the most recently created screen; the tests reach getMaxModeId through
     * it.
     */
    public static MainActivity instance;
    /**
     * Loaded from the assets in onCreate, so it is null until a MainActivity has been created.
     */
    public static Typeface titleFont;
    /**
     * There is no billing code, so this stays false.
     */
    public static boolean proPurchased = false;
    /**
     * Both are refreshed from the preferences on every onCreate, with defaults of true and 1 when
     * nothing is saved.
     */
    public static boolean notificationOn = true;
    public static int notificationCount;
    /**
     * Saved games in display order, followed by the add-games entry; onResume and the item click
     * both treat the last position as that entry.
     */
    public static ArrayList<AppInfo> appList = new ArrayList<AppInfo>();
    /**
     * Modes in list order, seeded with the add-mode entry last; the mode list's click uses the row
     * position as an index into this list.
     */
    public static ArrayList<AppMode> modeList = new ArrayList<AppMode>();
    /**
     * The editor is made once and reused, and every save here calls commit, so each write has
     * finished when the method returns.
     */
    public SharedPreferences prefs;
    public SharedPreferences.Editor prefsEditor;
    /**
     * Number of games ticked in selection mode.
     */
    public int modeSelection = 0;
    /**
     * Toggled through setSelecting; while it is true the item click ignores the add-games row.
     */
    public Boolean selecting = false;
    private ListView appListView;
    /**
     * Hidden until a game is ticked; onResume gives it a new adapter so that modes edited on other
     * screens show up.
     */
    private ListView modeChoiceList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        instance = this;
        // The same file GameBoosterShortcut reads, so both show one app list.
        prefs = getSharedPreferences("my_shared_pref", Context.MODE_PRIVATE);
        prefsEditor = prefs.edit();
        titleFont = Typeface.createFromAsset(getAssets(), "alieron_regular.otf");
        notificationOn = prefs.getBoolean("notification_on", true);
        notificationCount = prefs.getInt("notification_count", 1);

        // The default text parses to an empty array, which triggers the seeding below; malformed
        // saved text does too, because parseModes then returns an empty list.
        modeList = parseModes(prefs.getString("modes", "{\"modes\":[]}"));
        if (modeList.isEmpty()) {
            // Ids 0 to 2 are the built-in modes; new modes start above getMaxModeId().
            modeList.add(builtInMode(0, R.string.mode_game_name, R.string.mode_game_desc,
                    R.drawable.mode_icon_1, R.drawable.mode_badge_1, R.drawable.mode_icon_1_black, true, false));
            modeList.add(builtInMode(1, R.string.mode_saving_name, R.string.mode_saving_desc,
                    R.drawable.mode_icon_2, R.drawable.mode_badge_2, R.drawable.mode_icon_2_black, false, false));
            modeList.add(builtInMode(2, R.string.mode_normal_name, R.string.mode_normal_desc,
                    R.drawable.mode_icon_5, R.drawable.mode_badge_5, R.drawable.mode_icon_5_black, true, true));
            // Id -1 keeps the add entry apart from real mode ids; it is saved together with the
            // real modes, so later starts read it back in last place.
            AppMode addMode = new AppMode(getString(R.string.add_mode), "", -1);
            addMode.iconId = R.drawable.add_entry;
            modeList.add(addMode);
            // Only modes is set and only toModesJson is called, so this commit writes the modes
            // key alone.
            AppListStore store = new AppListStore();
            store.modes = modeList;
            prefsEditor.putString("modes", store.toModesJson()).commit();
        }

        // Shares this same list object with GameBoosterShortcut before the games are parsed, so
        // later edits to modeList are seen there too.
        GameBoosterShortcut.modes = modeList;
        // Saved games whose package is no longer installed are left out: in MainActivityTest, one
        // installed game and one missing game give two rows once the add entry is counted.
        appList = GameBoosterShortcut.parseApps(this, prefs.getString("apps", "{\"apps\":[]}"));
        appList.add(new AppInfo(getString(R.string.add_apps_entry), getResources().getDrawable(R.drawable.add_entry)));

        appListView = (ListView) findViewById(R.id.main_app_list);
        appListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Only the last row reacts, by opening AddApps, and only when not selecting; every
                // other row does nothing on click.
                if (!selecting && position == appList.size() - 1) {
                    startActivity(new Intent(MainActivity.this, AddApps.class));
                }
            }
        });
        modeChoiceList = (ListView) findViewById(R.id.mode_choice_list);
        modeChoiceList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Position indexes modeList directly, so the ModeAdapter rows must follow modeList
                // order; games that are not ticked keep their mode.
                for (AppInfo app : appList) {
                    if (app.checked) {
                        app.mode = modeList.get(position);
                    }
                }
                // setSelecting(false) clears every tick, so it has to run after the loop has read
                // them.
                setSelecting(false);
                // Saved straight away rather than waiting for the next onResume.
                saveApps();
            }
        });

        findViewById(R.id.select_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setSelecting(!selecting);
            }
        });
        openOnClick(R.id.edit_modes_button, EditModes.class);
        openOnClick(R.id.main_sort_button, MainSort.class);
        openOnClick(R.id.settings_button, Settings.class);
    }

    /**
     * Applies the order MainSort saved (0 name, 1 recently added, 2 recently installed), keeping
     * the add entry last, shows the list and saves it: AddApps and DeleteModes leave their
     * changes unsaved.
     */
    @Override
    protected void onResume() {
        super.onResume();
        // The add entry is taken off before sorting so the comparator never places it, and it goes
        // back on at the end.
        AppInfo addEntry = appList.remove(appList.size() - 1);
        // Final so the anonymous comparator can read it.
        final int sort = prefs.getInt("main_sort", 0);
        Collections.sort(appList, new Comparator<AppInfo>() {
            @Override
            public int compare(AppInfo a, AppInfo b) {
                // Options 1 and 2 compare b against a, so the newest comes first: added values 10,
                // 30 and 20 sort as 30, 20, 10.
                if (sort == 1) {
                    return b.added.compareTo(a.added);
                } else if (sort == 2) {
                    return b.updated.compareTo(a.updated);
                }
                // Case is ignored, so "alpha" sorts before "Bravo"; Collections.sort is stable, so
                // equal names keep their order.
                return a.appName.compareToIgnoreCase(b.appName);
            }
        });
        appList.add(addEntry);
        // A fresh adapter on each resume shows modes added or deleted on EditModes and
        // DeleteModes.
        modeChoiceList.setAdapter(new ModeAdapter(this, modeList));
        showApps();
        saveApps();
    }

    /**
     * Shows the mode list while at least one game is ticked.
     */
    public void updateSelectModeUI() {
        modeChoiceList.setVisibility(modeSelection > 0 ? View.VISIBLE : View.GONE);
    }

    /**
     * The default of 2 is the highest built-in id, so the first custom mode gets 3, as ModesTest
     * checks.
     */
    public int getMaxModeId() {
        return prefs.getInt("max_mode_id", 2);
    }

    /**
     * ModesTest expects the latest assigned id here: 2 becomes 3 after one new mode and 5 after
     * two more.
     */
    public void saveMaxModeId(int id) {
        prefsEditor.putInt("max_mode_id", id).commit();
    }

    /**
     * Reads what AppListStore.toModesJson wrote. Malformed text gives an empty list; an error
     * partway through keeps the modes read before it.
     */
    public static ArrayList<AppMode> parseModes(String jsonString) {
        ArrayList<AppMode> modes = new ArrayList<AppMode>();
        try {
            JSONArray jsonArray = new JSONObject(jsonString).getJSONArray("modes");
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject json = jsonArray.getJSONObject(i);
                // name, id, logo_id, icon_id, small_icon_id, custom, autobrightness and sound are
                // required, and a missing one throws and ends the loop; description and the four
                // boolean toggles default to "" and false.
                AppMode mode = new AppMode(json.getString("name"), json.optString("description"), json.getInt("id"));
                mode.logoId = json.getInt("logo_id");
                mode.iconId = json.getInt("icon_id");
                mode.smallIconId = json.getInt("small_icon_id");
                mode.custom = json.getBoolean("custom");
                mode.mobileData = json.optBoolean("mobiledata");
                mode.bluetooth = json.optBoolean("bluetooth");
                mode.autoBrightness = json.getInt("autobrightness");
                mode.screenRotation = json.optBoolean("screenrotation");
                mode.autoSync = json.optBoolean("autosync");
                mode.sound = json.getInt("sound");
                modes.add(mode);
            }
        } catch (JSONException e) {
        }
        return modes;
    }

    /**
     * others sets bluetooth, screen rotation and auto-sync together, auto-brightness to 1 and
     * sound to 0; without it they are false, false, false, 0 and 1. Only mode 2 passes true.
     */
    private AppMode builtInMode(int id, int name, int description, int icon, int badge, int smallIcon,
                                boolean mobileData, boolean others) {
        AppMode mode = new AppMode(getString(name), getString(description), id);
        mode.iconId = icon;
        mode.logoId = badge;
        mode.smallIconId = smallIcon;
        mode.mobileData = mobileData;
        mode.bluetooth = others;
        mode.screenRotation = others;
        mode.autoSync = others;
        mode.autoBrightness = others ? 1 : 0;
        mode.sound = others ? 0 : 1;
        return mode;
    }

    /**
     * Selection mode: AppAdapter's checkboxes, with the add entry hidden. Every game starts
     * unticked (AddApps leaves its picks ticked).
     */
    private void setSelecting(boolean on) {
        selecting = on;
        // The count restarts at 0 because every tick is cleared below; checkbox changes in
        // AppAdapter raise it again, as MainActivityTest shows with 2 after two ticks.
        modeSelection = 0;
        for (AppInfo app : appList) {
            app.checked = false;
        }
        // A new adapter drops the old rows and their ticks, and with the count at 0,
        // updateSelectModeUI then hides the mode list.
        showApps();
        updateSelectModeUI();
    }

    private void showApps() {
        // MainActivityTest sees three rows for three games while selecting and four afterwards, so
        // the add-games row is hidden only in selection mode.
        appListView.setAdapter(new AppAdapter(appList, selecting, this, !selecting));
    }

    private void saveApps() {
        AppListStore store = new AppListStore();
        // appList still holds the add entry, yet AddAppsTest finds only the two games in the saved
        // JSON.
        store.apps = appList;
        prefsEditor.putString("apps", store.toAppsJson()).commit();
    }

    /**
     * screen is final so the anonymous listener can capture it.
     */
    private void openOnClick(int buttonId, final Class<?> screen) {
        findViewById(buttonId).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MainActivity.this, screen));
            }
        });
    }
}
