/*
 * Robolectric tests of the mode screens. Each test starts with one installed game saved under mode
 * 0 and opens EditModes from MainActivity's button. It then drives AddModes' form of name field,
 * radio buttons, switch rows and spinner rows, and DeleteModes' checkboxes and confirm dialog. The
 * checks cover EditModes.modes, the saved modes JSON, the max mode id and the games that used a
 * mode. The tall screen qualifier keeps every option row laid out, because rows are read as
 * children of their ListView.
 */
package com.solmevia.game.booster.fps.game.booster.pro.free.controller.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;

import com.solmevia.game.booster.fps.game.booster.pro.free.R;
import com.solmevia.game.booster.fps.game.booster.pro.free.data.model.AppMode;
import com.suke.widget.SwitchButton;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

/** Jobs 6, 7 and 8: EditModes lists the modes, AddModes creates and edits them, DeleteModes removes them. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1000dp")
public class ModesTest {
    private SharedPreferences prefs;

    /** One installed game saved with the built-in "Game" mode (id 0). */
    @Before
    public void saveAGame() throws Exception {
        // Spinners select as on a device (Robolectric's shortcut calls the listener before the spinner has rows).
        System.setProperty("robolectric.useRealSpinnerSelection", "true");
        Context context = RuntimeEnvironment.getApplication();
        AddAppsTest.install("com.example.racer", "Racer", 1, 1, 0);
        prefs = context.getSharedPreferences("my_shared_pref", Context.MODE_PRIVATE);
        // mode_id 0 ties the game to the built-in Game mode.
        prefs.edit().putString("apps", "{\"apps\":[{\"package_name\":\"com.example.racer\",\"appname\":\"Racer\","
                + "\"updated\":1,\"added\":1,\"file_size\":\"1\",\"installed_date\":\"d\",\"mode_id\":0}]}").commit();
    }

    @After
    public void realSpinnersOff() {
        // Cleared so the property does not carry into other test classes run in the same JVM.
        System.clearProperty("robolectric.useRealSpinnerSelection");
    }

    /** Starts MainActivity and opens EditModes with its button. */
    private ActivityController<EditModes> openEditModes() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.edit_modes_button).performClick();
        return Robolectric.buildActivity(EditModes.class, shadowOf(main).getNextStartedActivity()).setup();
    }

    private static View row(Activity activity, int listId, int position) {
        shadowOf(Looper.getMainLooper()).idle();
        ListView list = activity.findViewById(listId);
        // getChildAt counts only laid-out rows, starting from the first visible one, hence the
        // offset; the idle first lets the list lay out.
        return list.getChildAt(position - list.getFirstVisiblePosition());
    }

    /** Taps a row of EditModes and starts the AddModes it opens. */
    private static AddModes openForm(EditModes edit, int position) {
        // Passes the real row view, as a tap would.
        edit.listView.performItemClick(row(edit, R.id.listview, position), position, 0);
        AddModes form = Robolectric.buildActivity(AddModes.class, shadowOf(edit).getNextStartedActivity()).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return form;
    }

    private static SwitchButton toggle(AddModes form, int position) {
        return row(form, R.id.option_list, position).findViewById(R.id.sb);
    }

    private static Spinner spinner(AddModes form, int position) {
        return row(form, R.id.option_list, position).findViewById(R.id.selectSort);
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private static AppMode addMode(EditModes edit, String name) {
        // The last row is the add-mode entry, and new modes are inserted just before it, which is
        // why the result is read at size - 2.
        AddModes form = openForm(edit, EditModes.modes.size() - 1);
        ((EditText) form.findViewById(R.id.mode_name_input)).setText(name);
        form.findViewById(R.id.save_app).performClick();
        assertTrue(form.isFinishing());
        return EditModes.modes.get(EditModes.modes.size() - 2);
    }

    @Test
    public void newModesTakeTheFormsChoicesANewIdAndAFreeNameAndSurviveARestart() {
        ActivityController<EditModes> controller = openEditModes();
        EditModes edit = controller.get();
        View first = row(edit, R.id.listview, 0);
        assertEquals("Game", text(first, R.id.title));
        assertEquals("Best performance for games", text(first, R.id.desc_app));
        assertEquals(R.drawable.mode_icon_1, shadowOf(((ImageView) first.findViewById(R.id.image)).getDrawable()).getCreatedFromResId());
        assertEquals(4, edit.listView.getCount());
        assertEquals("Add mode", text(row(edit, R.id.listview, 3), R.id.title));

        AddModes form = openForm(edit, 3);
        assertEquals("", ((EditText) form.findViewById(R.id.mode_name_input)).getText().toString());
        // A new mode starts with switch rows 0, 1, 3 and 4 on.
        for (int i : new int[]{0, 1, 3, 4}) {
            assertTrue(toggle(form, i).isChecked());
        }
        ((EditText) form.findViewById(R.id.mode_name_input)).setText("New Mode 2");
        ((RadioButton) form.findViewById(0x7f0800ad)).setChecked(true);
        // toggle flips each switch, turning rows 1 and 4 off.
        toggle(form, 1).toggle(false);
        toggle(form, 4).toggle(false);
        spinner(form, 2).setSelection(2);
        // The checks after the restart show the row order: 0 mobile data, 1 bluetooth, 2
        // auto-brightness, 3 screen rotation, 4 auto-sync, 5 sound, with spinner positions stored
        // as the values.
        spinner(form, 5).setSelection(1);
        shadowOf(Looper.getMainLooper()).idle();
        // Rows built again show the choices made.
        ListView options = form.findViewById(R.id.option_list);
        assertFalse(options.getAdapter().getView(1, null, options).<SwitchButton>findViewById(R.id.sb).isChecked());
        assertEquals(2, options.getAdapter().getView(2, null, options).<Spinner>findViewById(R.id.selectSort).getSelectedItemPosition());
        assertEquals(1, options.getAdapter().getView(5, null, options).<Spinner>findViewById(R.id.selectSort).getSelectedItemPosition());
        form.findViewById(R.id.save_app).performClick();
        assertTrue(form.isFinishing());

        AppMode mode = EditModes.modes.get(3);
        assertEquals("New Mode 2", mode.name);
        // The first custom id is one above the stored max of 2.
        assertEquals(3, mode.id);
        assertEquals(3, MainActivity.instance.getMaxModeId());
        assertEquals("Add mode", EditModes.modes.get(4).name);
        // Empty names take the smallest free number.
        assertEquals("New Mode 1", addMode(edit, "").name);
        // "New Mode 1" and "New Mode 2" are taken by now, so the next empty name gets 3, and ids
        // have reached 5.
        assertEquals("New Mode 3", addMode(edit, "").name);
        assertEquals(5, MainActivity.instance.getMaxModeId());

        // Back on EditModes: the list is shown and saved.
        controller.pause().resume();
        // Three built-ins, three custom modes and the add entry make seven.
        assertEquals(7, edit.listView.getCount());
        assertEquals(7, MainActivity.parseModes(prefs.getString("modes", "")).size());

        // A restart reads the saved modes.
        edit = openEditModes().get();
        View saved = row(edit, R.id.listview, 3);
        assertEquals("New Mode 2", text(saved, R.id.title));
        assertEquals("Custom settings", text(saved, R.id.desc_app));
        assertEquals(0x7f0700a0, shadowOf(((ImageView) saved.findViewById(R.id.image)).getDrawable()).getCreatedFromResId());
        mode = EditModes.modes.get(3);
        assertEquals(0x7f07005a, mode.logoId);
        assertEquals(0x7f0700d7, mode.smallIconId);
        assertEquals(3, mode.id);
        assertTrue(mode.mobileData);
        assertFalse(mode.bluetooth);
        assertTrue(mode.screenRotation);
        assertFalse(mode.autoSync);
        assertEquals(2, mode.autoBrightness);
        assertEquals(1, mode.sound);
    }

    @Test
    public void editingShowsTheModeAndSavingChangesOnlyTheToggledSetting() {
        EditModes edit = openEditModes().get();
        AddModes form = openForm(edit, 0);
        assertEquals("Game", ((EditText) form.findViewById(R.id.mode_name_input)).getText().toString());
        assertTrue(((RadioButton) form.findViewById(0x7f0800a9)).isChecked());
        // The Game mode's built-in values show as mobile data on, the other switches off, and
        // spinners at 0 and 1 for auto-brightness and sound.
        assertTrue(toggle(form, 0).isChecked());
        assertFalse(toggle(form, 1).isChecked());
        assertFalse(toggle(form, 3).isChecked());
        assertFalse(toggle(form, 4).isChecked());
        assertEquals(0, spinner(form, 2).getSelectedItemPosition());
        assertEquals(1, spinner(form, 5).getSelectedItemPosition());

        // Removing the saved games first lets the check below prove that saving the mode writes
        // them again with mode_id 0.
        prefs.edit().remove("apps").commit();
        // Row 3 was off, so this flips screen rotation on; after saving it is the only setting
        // that differs from the built-in values.
        toggle(form, 3).toggle(false);
        form.findViewById(R.id.save_app).performClick();

        AppMode mode = EditModes.modes.get(0);
        assertEquals("Game", mode.name);
        assertTrue(mode.mobileData);
        assertFalse(mode.bluetooth);
        assertTrue(mode.screenRotation);
        assertFalse(mode.autoSync);
        assertEquals(0, mode.autoBrightness);
        assertEquals(1, mode.sound);
        // The icons stay those of the built-in mode.
        assertEquals(R.drawable.mode_icon_1, mode.iconId);
        assertEquals(R.drawable.mode_badge_1, mode.logoId);
        assertEquals(R.drawable.mode_icon_1_black, mode.smallIconId);
        // The game holds the edited object itself, not a copy.
        assertSame(mode, MainActivity.appList.get(0).mode);
        assertTrue(prefs.getString("apps", "").contains("\"mode_id\":0"));

        // An emptied name gets a free generated one, as a new mode does.
        form = openForm(edit, 0);
        ((EditText) form.findViewById(R.id.mode_name_input)).setText("");
        form.findViewById(R.id.save_app).performClick();
        assertEquals("New Mode 1", EditModes.modes.get(0).name);
    }

    @Test
    public void deletingAsksFirstTakesTheModeFromItsGamesAndNothingTickedJustCloses() {
        ActivityController<EditModes> controller = openEditModes();
        EditModes edit = controller.get();
        AppMode custom = addMode(edit, "Racing");
        MainActivity.appList.get(0).mode = custom;
        controller.pause().resume();

        edit.findViewById(R.id.delete_icon_mode).performClick();
        DeleteModes delete = Robolectric.buildActivity(DeleteModes.class, shadowOf(edit).getNextStartedActivity()).setup().get();
        // Row 2 is a built-in mode, whose checkbox is hidden; row 3 is the custom mode.
        assertEquals(View.INVISIBLE, row(delete, R.id.listview, 2).findViewById(R.id.checkbox).getVisibility());
        CheckBox tick = row(delete, R.id.listview, 3).findViewById(R.id.checkbox);
        tick.performClick();
        // A row built again shows its tick.
        assertTrue(delete.adapter.getView(3, null, delete.lv).<CheckBox>findViewById(R.id.checkbox).isChecked());
        delete.deleteButton.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The negative button cancels, so the screen stays open and the mode is kept.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(delete.isFinishing());
        assertSame(custom, EditModes.modes.get(3));

        // Unticked again: the button just closes.
        ShadowAlertDialog.reset();
        // A second click on the same checkbox unticks it.
        tick.performClick();
        delete.deleteButton.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertTrue(delete.isFinishing());

        edit.findViewById(R.id.delete_icon_mode).performClick();
        delete = Robolectric.buildActivity(DeleteModes.class, shadowOf(edit).getNextStartedActivity()).setup().get();
        row(delete, R.id.listview, 3).findViewById(R.id.checkbox).performClick();
        delete.deleteButton.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(delete.isFinishing());
        // Back to three built-ins plus the add entry.
        assertEquals(4, EditModes.modes.size());
        assertEquals("Add mode", EditModes.modes.get(3).name);
        // The game that used the deleted mode now has none.
        assertNull(MainActivity.appList.get(0).mode);
    }
}
