/*
 * Shows the mode list and sends the user to the add, edit or delete screens, which work on the
 * static fields here. onCreate points modes and apps at MainActivity's lists, so changes made on
 * the other screens reach those lists directly. A tap on the last row opens AddModes to add a
 * mode. A tap on any other row records that row and its mode, then opens AddModes to edit it, and
 * the delete icon opens DeleteModes. Each onResume clears the edit flag, rebinds the list and
 * stores the modes as JSON.
 */
package com.solmevia.game.booster.fps.game.booster.pro.free.controller.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.solmevia.game.booster.fps.game.booster.pro.free.R;
import com.solmevia.game.booster.fps.game.booster.pro.free.controller.adapter.ModeListAdapter;
import com.solmevia.game.booster.fps.game.booster.pro.free.data.model.AppInfo;
import com.solmevia.game.booster.fps.game.booster.pro.free.data.model.AppMode;
import com.solmevia.game.booster.fps.game.booster.pro.free.data.store.AppListStore;

import java.util.ArrayList;

public class EditModes extends BaseActivity {
    public static ModeListAdapter adapter;
    public static ArrayList<AppInfo> apps = new ArrayList<AppInfo>();
    public static Boolean editing = false;
    /**
     * Its last entry is the add row: a tap on the last index opens the add form, and addMode
     * inserts new modes before it.
     */
    public static ArrayList<AppMode> modes = new ArrayList<AppMode>();
    public static AppMode selectedMode;
    public static int selectedIndex;
    public ImageView deleteButton;
    public ListView listView;
    AdRequest adRequest;
    private InterstitialAd interstitial;

    /**
     * For [a, b, add] the new mode goes to index 2, giving [a, b, mode, add]. The list must have
     * at least one entry, or size()-1 is -1 and add throws.
     */
    public static void addMode(AppMode mode) {

        // insert before the last entry of the list
        EditModes.modes.add(EditModes.modes.size() - 1, mode);

    }

    /**
     * The listener shows the interstitial as soon as it finishes loading, so it appears over this
     * screen without any further call.
     */
    private void loadInterstitialAd() {
        if (!MainActivity.proPurchased) {
            // Create an interstitial ad
            this.interstitial = new InterstitialAd(this);
            this.interstitial.setAdUnitId(getString(R.string.interstitialID));

            // Create ad request
            this.adRequest = new AdRequest.Builder().build();

            this.interstitial.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                    EditModes.this.interstitial.show();
                }

            });
            interstitial.loadAd(adRequest);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.list_view_modes);
        MobileAds.initialize(this, "ca-app-pub-0000000000000000~0000000000");
        if (!MainActivity.proPurchased){
            loadInterstitialAd();
        }

        // Plain reference assignments with no copy, so edits made through EditModes.modes and apps
        // change MainActivity.modeList and appList.
        modes = MainActivity.modeList;
        apps = MainActivity.appList;

        adapter = new ModeListAdapter(this, EditModes.modes, false);
        listView = (ListView) findViewById(R.id.listview);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> av, View view, int index,
                                    long arg3) {

                // The add row leaves editing false, which onResume has already set.
                if (index == EditModes.modes.size() - 1) {
                    startActivity(new Intent(EditModes.this, AddModes.class));
                } else {
                    // open edit screen
                    EditModes.editing = true;
                    EditModes.selectedIndex = index;
                    EditModes.selectedMode = EditModes.modes.get(index);
                    startActivity(new Intent(EditModes.this, AddModes.class));
                }

            }
        });
        listView.setAdapter(adapter);
        adapter.notifyDataSetChanged();

        deleteButton = (ImageView) findViewById(R.id.delete_icon_mode);
        deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(EditModes.this, DeleteModes.class));

            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Clears the edit flag after returning from an edit, so a later tap on the add row opens
        // an empty form.
        EditModes.editing = false;

        // A new adapter on each resume picks up entries added or removed by the other screens.
        adapter = new ModeListAdapter(this, modes, false);
        listView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        // Stores the whole list under the modes key; this also runs after onCreate, so opening the
        // screen writes the list once even without changes.
        AppListStore als = new AppListStore();

        als.modes = modes;

        String jsonText = als.toModesJson();
        MainActivity.instance.prefsEditor.putString("modes", jsonText).commit();
    }
}
