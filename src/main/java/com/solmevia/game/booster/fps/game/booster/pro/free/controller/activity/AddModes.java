/*
 * Builds and saves one mode from a form, either a new one or an edit of an entry in
 * EditModes.modes. It reads EditModes.editing, selectedIndex and selectedMode, which the list
 * screen sets before starting it. When editing, it fills the name, switches, icon choice, sound
 * and brightness from that mode. The settings list gets the toggle, sound and brightness values
 * through SettingsAdapter. The radio group keeps three icon resource ids in step with the chosen
 * icon, and the save button writes everything back. An edit changes the list entry in place,
 * re-points apps that use it and stores the app list; a new mode gets the next id and is inserted
 * through EditModes.addMode.
 */
package com.solmevia.game.booster.fps.game.booster.pro.free.controller.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.solmevia.game.booster.fps.game.booster.pro.free.R;
import com.solmevia.game.booster.fps.game.booster.pro.free.controller.adapter.SettingsAdapter;
import com.solmevia.game.booster.fps.game.booster.pro.free.data.model.AppMode;
import com.solmevia.game.booster.fps.game.booster.pro.free.data.store.AppListStore;

import java.util.ArrayList;
import java.util.Arrays;

public class AddModes extends BaseActivity {
    private AdView adView;
    /**
     * Set to the current form in onCreate; as a static it keeps pointing at the last form created,
     * even after that form finishes.
     */
    public static AddModes instance;
    /**
     * Switch values by position: 0 mobile data, 1 bluetooth, 2 screen rotation, 3 auto sync, the
     * order in which save copies them into the mode. A new mode starts with all four on.
     */
    public Boolean[] toggleStates = new Boolean[]{true, true, true, true};
    /**
     * Brightness setting; the edit fill only accepts 0, 1 or 2, and a new mode starts at 1.
     */
    public int autoBrightness = 1;
    /**
     * Copied from EditModes.editing in onCreate; it decides both how the form is filled and
     * whether save edits or adds.
     */
    public Boolean editing = false;
    /**
     * iconId, logoId and smallIconId start as the fourth icon choice's set, so saving without
     * picking an icon stores that set.
     */
    public int iconId = R.drawable.icon_11;
    /**
     * May hold a color resource, as in the fourth choice, or a drawable, as in the other choices.
     */
    public int logoId = R.color.material_blue_gray;
    public RadioGroup iconGroup;
    public String modeName;
    public TextView titleView;
    public EditText modeNameInput;
    public ArrayList<String> optionNames = new ArrayList();
    public int smallIconId = R.drawable.icon_11_black;
    public ImageButton saveButton;
    /**
     * The entry being edited and, below, its position in EditModes.modes; both are taken from
     * EditModes only when editing.
     */
    public AppMode editingMode;
    public int editIndex;

    /**
     * Sound setting, limited to 0 to 2 by the edit fill just like autoBrightness; a new mode
     * starts at 0.
     */
    public int sound = 0;
    /**
     * The same four switch values as a list, the form in which they are handed to the settings
     * adapter.
     */
    public ArrayList<Boolean> toggles = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.add_mode);
        MobileAds.initialize(this, "ca-app-pub-0000000000000000~0000000000");

        // The banner loads only for users without the pro purchase; otherwise the ad view is left
        // without a request.
        if (!MainActivity.proPurchased){
            adView = (AdView) this.findViewById(R.id.adView);
            AdRequest adRequest = new AdRequest.Builder().build();
            adView.loadAd(adRequest);
        }
        instance = this;

        // Must be read before the fill below; EditModes sets it to true before opening an edit and
        // back to false in its onResume.
        editing = EditModes.editing;

        titleView = (TextView) findViewById(R.id.title);
        titleView.setText(getResources().getString(R.string.add_mode_title));
        modeNameInput = (EditText) findViewById(R.id.mode_name_input);
        iconGroup = (RadioGroup) this.findViewById(R.id.icon_group);
        // Each choice sets all three resource ids together, so icon, badge and small icon come
        // from one set. The listener is attached before the edit fill so that checking a radio
        // button there also sets these ids.
        iconGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId){
                    case R.id.icon_choice_one:
                        iconId = R.drawable.mode_icon_1;
                        logoId = R.drawable.mode_badge_1;
                        smallIconId = R.drawable.mode_icon_1_black;
                        break;
                    case R.id.icon_choice_two:
                        iconId = R.drawable.mode_icon_2;
                        logoId = R.drawable.mode_badge_2;
                        smallIconId = R.drawable.mode_icon_2_black;
                        break;
                    case R.id.icon_choice_four:
                        iconId = R.drawable.icon_11;
                        logoId = R.color.material_blue_gray;
                        smallIconId = R.drawable.icon_11_black;
                        break;
                    case R.id.icon_choice_five:
                        iconId = R.drawable.mode_icon_5;
                        logoId = R.drawable.mode_badge_5;
                        smallIconId = R.drawable.mode_icon_5_black;
                        break;
                    case R.id.icon_choice_six:
                        iconId = R.drawable.mode_icon_6;
                        logoId = R.drawable.mode_badge_6;
                        smallIconId = R.drawable.mode_icon_6_black;
                        break;
                    case R.id.icon_choice_seven:
                        iconId = R.drawable.mode_icon_7;
                        logoId = R.drawable.mode_badge_7;
                        smallIconId = R.drawable.mode_icon_7_black;
                        break;
                    case R.id.icon_choice_eight:
                        iconId = R.drawable.mode_icon_8;
                        logoId = R.drawable.mode_badge_8;
                        smallIconId = R.drawable.mode_icon_8_black;
                        break;
                }
            }
        });


        // Fills the form from the selected mode. The four toggles are appended in first-to-fourth
        // order. When not editing, the switches show toggleStates' starting values.
        if (editing){

            // EditModes takes selectedMode from modes.get(selectedIndex), so it is the entry that
            // save later writes through editIndex.
            editIndex = EditModes.selectedIndex;
            editingMode = EditModes.selectedMode;

            modeNameInput.setText(editingMode.name);

            // Each flag adds exactly one entry, so toggles ends up with four values in the same
            // order as toggleStates.
            if (editingMode.mobileData){
                toggles.add(true);
            }else{
                toggles.add(false);
            }

            if (editingMode.bluetooth){
                toggles.add(true);
            }else{
                toggles.add(false);
            }

            if (editingMode.screenRotation){
                toggles.add(true);
            }else{
                toggles.add(false);
            }

            if (editingMode.autoSync){
                toggles.add(true);
            }else{
                toggles.add(false);
            }

            // Checking a radio button runs the group listener above, which copies that choice's
            // ids into iconId, logoId and smallIconId. An iconId matching none of the seven cases
            // checks nothing, so the fields keep the fourth choice's set and saving writes that
            // set over the mode's icon.
            switch(editingMode.iconId){
                case R.drawable.mode_icon_1:
                    ((RadioButton)findViewById(R.id.icon_choice_one)).setChecked(true);
                    break;
                case R.drawable.mode_icon_2:
                    ((RadioButton)findViewById(R.id.icon_choice_two)).setChecked(true);
                    break;
                case R.drawable.icon_11:
                    ((RadioButton)findViewById(R.id.icon_choice_four)).setChecked(true);
                    break;
                case R.drawable.mode_icon_5:
                    ((RadioButton)findViewById(R.id.icon_choice_five)).setChecked(true);
                    break;
                case R.drawable.mode_icon_6:
                    ((RadioButton)findViewById(R.id.icon_choice_six)).setChecked(true);
                    break;
                case R.drawable.mode_icon_7:
                    ((RadioButton)findViewById(R.id.icon_choice_seven)).setChecked(true);
                    break;
                case R.drawable.mode_icon_8:
                    ((RadioButton)findViewById(R.id.icon_choice_eight)).setChecked(true);
                    break;
            }

            // A stored value outside 0 to 2 leaves autoBrightness at its starting 1.
            switch(editingMode.autoBrightness){
                case 0:
                    autoBrightness = 0;
                    break;
                case 1:
                    autoBrightness = 1;
                    break;
                case 2:
                    autoBrightness = 2;
                    break;
            }

            // Likewise, a stored value outside 0 to 2 leaves sound at its starting 0.
            switch(editingMode.sound){
                case 0:
                    sound = 0;
                    break;
                case 1:
                    sound = 1;
                    break;
                case 2:
                    sound = 2;
                    break;
            }
        }

        // SwitchButton.setChecked does not call the listener, so what the switches show is what
        // toggleStates holds for saving.
        if (editing) {
            // toggles holds four values and toggleStates has room for four, so toArray copies them
            // into the existing array and returns it.
            toggleStates = toggles.toArray(toggleStates);
        } else {
            // Gives the adapter the four starting values, all true.
            toggles.addAll(Arrays.asList(toggleStates));
        }
        // Labels for the settings rows come from a string array resource.
        optionNames = new ArrayList<String>(Arrays.asList(getResources().getStringArray(R.array.mode_options)));
        ListView lv = (ListView) findViewById(R.id.option_list);

        // The adapter receives toggles, sound and autoBrightness as they stand after the edit fill
        // above.
        lv.setAdapter(new SettingsAdapter(this, optionNames, toggles, sound, autoBrightness));

        saveButton = (ImageButton) this.findViewById(R.id.save_app);
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // generate a name if empty
                if (modeNameInput.getText().toString().equals("")){
                    // Tries suffixes 1, 2, 3 and so on until no mode at indices 3 through size-2
                    // has that name. For a list of six whose entries 3 and 4 carry suffixes 1 and
                    // 2, j=1 and j=2 break early, while j=3 runs k up to 5, equal to size-1, and
                    // succeeds. j is then 4, so the name uses j-1, which is 3.
                    int j = 1;
                    Boolean success=false;
                    while (success==false){

                        int k=3;
                        // Stops at size-1, so the last entry is never compared; k reaching size-1
                        // means no entry matched.
                        while (k<EditModes.modes.size()-1){
                            if (EditModes.modes.get(k).name.equals(getResources().getString(R.string.new_mode_name) + " " + j)){
                                break;
                            }
                            k++;
                        }

                        if (k==EditModes.modes.size()-1){
                            success = true;
                        }
                        // Incremented even on success, which is why the name below uses j-1.
                        j++;
                    }
                    modeName = getResources().getString(R.string.new_mode_name) + " " + (j-1);
                }else{
                    // A typed name is used as it is, even when another mode already has it.
                    modeName = modeNameInput.getText().toString();
                }
                // fall back to the default icon if none was picked
                if (iconId==0){
                    iconId = R.drawable.icon_11;
                }
                if (editing){
                    // Writes every field into the list entry in place, taking toggleStates
                    // positions 0 to 3 as mobile data, bluetooth, screen rotation and auto sync.
                    EditModes.modes.get(editIndex).name = modeName;
                    EditModes.modes.get(editIndex).mobileData = toggleStates[0];
                    EditModes.modes.get(editIndex).bluetooth = toggleStates[1];
                    EditModes.modes.get(editIndex).autoBrightness = autoBrightness;
                    EditModes.modes.get(editIndex).screenRotation = toggleStates[2];
                    EditModes.modes.get(editIndex).autoSync = toggleStates[3];
                    EditModes.modes.get(editIndex).sound = sound;
                    EditModes.modes.get(editIndex).iconId = iconId;
                    EditModes.modes.get(editIndex).logoId = logoId;
                    EditModes.modes.get(editIndex).smallIconId = smallIconId;

                    // Apps are matched to this mode by id, not by reference, and re-pointed at the
                    // edited entry, so they carry its new settings even if they held another
                    // object with the same id.
                    for (int i =0;i<MainActivity.appList.size();i++){
                        if (MainActivity.appList.get(i).mode != null &&
                                MainActivity.appList.get(i).mode.id == EditModes.modes.get(editIndex).id){
                            MainActivity.appList.get(i).mode = EditModes.modes.get(editIndex);
                        }
                    }
                    // persist the updated app list
                    AppListStore als = new AppListStore();
                    // toAppsJson serializes MainActivity.appList, and commit writes it under the
                    // apps key before the screen closes; the mode list itself is written by
                    // EditModes when it resumes.
                    als.apps = MainActivity.appList;
                    String jsonText = als.toAppsJson();
                    MainActivity.instance.prefsEditor.putString("apps", jsonText).commit();
                }else{
                    // The new id is one past the stored maximum and is saved back at once, so the
                    // next new mode gets a higher one: for a maximum of 7 this mode gets 8, and 8
                    // becomes the maximum.
                    AppMode mode = new AppMode(modeName, getResources().getString(R.string.new_mode_desc), MainActivity.instance.getMaxModeId()+1);
                    MainActivity.instance.saveMaxModeId(mode.id);
                    mode.mobileData = toggleStates[0];
                    mode.bluetooth = toggleStates[1];
                    mode.autoBrightness = autoBrightness;
                    mode.screenRotation = toggleStates[2];
                    mode.autoSync = toggleStates[3];
                    mode.sound = sound;
                    mode.iconId = iconId;
                    mode.logoId = logoId;
                    mode.smallIconId = smallIconId;

                    // Inserted before the last entry of the shared list, which stays last.
                    EditModes.addMode(mode);
                }
                // Closing returns to the screen that started the form; EditModes then rebuilds its
                // list and stores the modes in onResume.
                finish();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }
}
