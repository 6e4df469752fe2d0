/*
 * Drives the review prompt through repeated launches of the shortcut dashboard. The launch count
 * and the user's choice live in the "pref_name_review_dialog" preferences, which persist across
 * launches within a test, so each launch sees the count left by the ones before it. The prompt is
 * found as a RateDialog among the dashboard's support fragments, and each button must dismiss it.
 */
package com.solmevia.game.booster.fps.game.booster.pro.free.controller.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.widget.TextView;

import com.solmevia.game.booster.fps.game.booster.pro.free.R;
import com.solmevia.game.booster.fps.game.booster.pro.free.shortcut.GameBoosterShortcut;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class RateDialogTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /** Starts the shortcut dashboard as the home-screen shortcut does; returns the rate prompt it shows, if any. */
    private Dialog launch() {
        Intent intent = new Intent(app, GameBoosterShortcut.class).setAction(Intent.ACTION_MAIN);
        GameBoosterShortcut dashboard = Robolectric.buildActivity(GameBoosterShortcut.class, intent).setup().get();
        // Idling lets a dialog fragment that was committed or posted during startup attach before
        // the fragment list is read.
        shadowOf(Looper.getMainLooper()).idle();
        for (Fragment fragment : dashboard.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof RateDialog) {
                return ((RateDialog) fragment).getDialog();
            }
        }
        return null;
    }

    /** Launches up to the given number, expecting no prompt before it; returns that launch's prompt. */
    private Dialog launchUntil(int from, int to) {
        // The numbers serve only as labels in failure messages; the real count is kept in
        // preferences, so from must match the number of launches already made.
        for (int i = from; i < to; i++) {
            assertNull("launch " + i, launch());
        }
        return launch();
    }

    private void click(Dialog prompt, int button) {
        prompt.findViewById(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(prompt.isShowing());
    }

    @Test
    public void promptEveryFourthLaunchUntilNeverOrRate() {
        // Launches 1 to 3 show nothing and launch 4 shows the prompt. "Later" keeps the cycle, so
        // launch 8 prompts again; "never" stops it, so launches 9 to 12 show nothing.
        Dialog prompt = launchUntil(1, 4);
        assertTrue(prompt.isShowing());
        String text = ((TextView) prompt.findViewById(0x7f0800eb)).getText().toString();
        assertTrue(text, text.contains(app.getString(R.string.FmuPRoFreegameBoosterProhint)));
        click(prompt, 0x7f080041); // later

        click(launchUntil(5, 8), 0x7f080042); // never
        assertNull(launchUntil(9, 12));

        // Clearing the review preferences resets both the count and the choice, so the next prompt
        // again comes on the fourth launch.
        app.getSharedPreferences("pref_name_review_dialog", 0).edit().clear().commit();
        click(launchUntil(1, 4), 0x7f080043); // rate
        // The store intent is read from the application's shadow rather than the activity's.
        Intent store = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=" + app.getPackageName(), store.getDataString());
        // After rating, launches 5 to 8 show no prompt.
        assertNull(launchUntil(5, 8));
    }
}
