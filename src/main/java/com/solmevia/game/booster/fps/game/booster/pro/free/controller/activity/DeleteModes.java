/*
 * Lets the user tick modes in EditModes.modes and remove them after a confirmation. The delete
 * button first scans for a ticked entry: if it finds one it asks for confirmation, and if it finds
 * none it just closes. On confirmation each ticked mode is removed from the shared list, apps that
 * used it lose their mode, and the screen closes. EditModes stores the shortened list when it
 * resumes.
 */
package com.solmevia.game.booster.fps.game.booster.pro.free.controller.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.solmevia.game.booster.fps.game.booster.pro.free.R;
import com.solmevia.game.booster.fps.game.booster.pro.free.controller.adapter.ModeListAdapter;

import java.util.ArrayList;

public class DeleteModes extends BaseActivity {

    public TextView titleView;
    public ArrayList<Integer> selectedIds = new ArrayList<Integer>();
    public ListView lv;
    public ModeListAdapter adapter;
    /**
     * Reset on every click and set by the scan as soon as any mode is ticked.
     */
    private Boolean hasSelection = false;
    public ImageButton deleteButton;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.list_view_modes);

        titleView = (TextView) findViewById(R.id.title);
        titleView.setText(getResources().getString(R.string.screen_title_delete_modes));
        lv = (ListView) findViewById(R.id.listview);
        // Bound to the shared EditModes.modes list with true as the third argument, where
        // EditModes itself passes false.
        adapter = new ModeListAdapter(this, EditModes.modes, true);
        lv.setAdapter(adapter);
        adapter.notifyDataSetChanged();

        // The layout is shared with EditModes, where this icon opens this screen, so here it is
        // hidden and the delete button is shown instead.
        ImageView im = (ImageView) findViewById(R.id.delete_icon_mode);
        im.setVisibility(View.INVISIBLE);
        deleteButton = (ImageButton) this.findViewById(R.id.delete_apps);
        deleteButton.setVisibility(View.VISIBLE);
        deleteButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                hasSelection = false;
                // A single ticked mode is enough, so the scan stops at the first one it finds.
                for (int i = adapter.getCount(); i >= 0; i--) {
                    if (adapter.modes.get(i).checked) {
                        hasSelection = true;
                        break;
                    }
                }

                // Asks for confirmation only when something would be removed; the else branch just
                // closes.
                if (hasSelection) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(
                            DeleteModes.this, AlertDialog.THEME_DEVICE_DEFAULT_DARK);
                    builder.setTitle("Delete Mode")
                            .setMessage(
                                    "Are you sure you want to delete selected mode(s)?")
                            .setPositiveButton("Delete",
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(
                                                DialogInterface dialog,
                                                int which) {
                                            // Runs from the end toward the start, so removing
                                            // entry i does not shift the entries still to be
                                            // checked; i is taken as the same position in
                                            // adapter.modes and EditModes.modes.
                                            for (int i = adapter
                                                    .getCount(); i >= 0; i--) {
                                                if (adapter.modes.get(i).checked) {

                                                    // Before the removal, every app whose mode has the
                                                    // same id has its mode cleared, so no app keeps a
                                                    // deleted mode.
                                                    for (int k =0;k<MainActivity.appList.size();k++) {
                                                        if (MainActivity.appList.get(k).mode != null &&
                                                                EditModes.modes.get(i).id == MainActivity.appList.get(k).mode.id) {
                                                            MainActivity.appList.get(k).mode = null;
                                                        }
                                                    }

                                                    EditModes.modes.remove(i);

                                                }

                                            }
                                            // Closes after the removal; EditModes.onResume then
                                            // redraws and stores the list.
                                            finish();
                                        }
                                    })
                            .setNegativeButton("No Thankx",
                                    new DialogInterface.OnClickListener() {
                                        // No action: the dialog closes, nothing is removed, and
                                        // the ticks are left as they were.
                                        @Override
                                        public void onClick(
                                                DialogInterface dialog,
                                                int whichButton) {

                                        }
                                    }).show();
                } else {
                    finish();
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }
}
