/*
 * Robolectric tests for the Settings screen, reached the way a user reaches it: MainActivity is
 * set up, its settings button is clicked, and the intent it started is used to build Settings. The
 * tests click views or toggle switches, then check the intents or broadcasts that follow and the
 * values left in the "my_shared_pref" preferences. Those preferences persist across openSettings
 * calls within one test, so a later screen sees what an earlier one stored. The ad test sets the
 * static MainActivity.proPurchased flag and resets it in finally, so other tests start without
 * pro.
 */
package com.solmevia.game.booster.fps.game.booster.pro.free.controller.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;

import com.google.android.gms.ads.AdView;
import com.solmevia.game.booster.fps.game.booster.pro.free.R;
import com.solmevia.game.booster.fps.game.booster.pro.free.shortcut.GameBoosterShortcut;
import com.suke.widget.SwitchButton;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Settings is opened only through MainActivity's button, so every test also covers that this
     * button starts Settings; getNextStartedActivity removes that intent from the shadow's queue.
     */
    private Settings openSettings() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.settings_button).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        return Robolectric.buildActivity(Settings.class, intent).setup().get();
    }

    /**
     * Idling the main looper after the click lets any work the click posted run before the started
     * intent is read. Each call removes one intent from the queue, so consecutive calls return
     * each click's own intent in turn.
     */
    private Intent clickAndGetChosen(Settings settings, int id) {
        settings.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(settings).getNextStartedActivity();
    }

    /**
     * Uses the same file name and private mode (0) as the settings code, so the assertions see the
     * flags it stores.
     */
    private SharedPreferences prefs() {
        return app.getSharedPreferences("my_shared_pref", 0);
    }

    @Test
    public void rateShareAndEmailOpenTheStoreAndChoosers() {
        Settings settings = openSettings();
        // Both the store URI and the end of the share text are checked against this suffix, built
        // from the running package name.
        String link = "details?id=" + app.getPackageName();

        // The first click must start a VIEW intent on the market URI and also store rate_on as
        // false; the default of true makes the check fail if nothing was written.
        Intent rate = clickAndGetChosen(settings, 0x7f08000c);
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        assertEquals("market://" + link, rate.getDataString());
        assertFalse(prefs().getBoolean("rate_on", true));

        // Share goes through a chooser, so the real ACTION_SEND intent is unwrapped from
        // EXTRA_INTENT before its type and text are checked.
        Intent share = clickAndGetChosen(settings, 0x7f08000f);
        assertEquals(Intent.ACTION_CHOOSER, share.getAction());
        Intent send = share.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("text/plain", send.getType());
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).endsWith(link));

        // Email also goes through a chooser; only the inner SENDTO action and the mailto scheme of
        // its data are checked.
        Intent email = clickAndGetChosen(settings, 0x7f080005);
        assertEquals(Intent.ACTION_CHOOSER, email.getAction());
        Intent sendTo = email.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, sendTo.getAction());
        assertEquals("mailto", sendTo.getData().getScheme());
    }

    @Test
    public void notificationSwitchIsStoredAndOffKeepsTheDashboardQuiet() {
        // The switch shows the stored setting: on at first, then what was stored last.
        SwitchButton notification = openSettings().findViewById(0x7f08009c);
        assertTrue(notification.isChecked());
        // Each toggle flips the switch and fires its listener. Turning it off must store false and
        // set notification_count to 1; the default of -1 shows the key was actually written.
        notification.toggle(false);
        assertFalse(prefs().getBoolean("notification_on", true));
        assertEquals(1, prefs().getInt("notification_count", -1));
        // A second Settings screen must read the stored false back and open with the switch
        // unchecked. The two toggles that follow check that on and off are each written again.
        notification = openSettings().findViewById(0x7f08009c);
        assertFalse(notification.isChecked());
        notification.toggle(false);
        // Each read uses the opposite default, so a missing write cannot pass.
        assertTrue(prefs().getBoolean("notification_on", false));
        notification.toggle(false);
        assertFalse(prefs().getBoolean("notification_on", true));

        // A stored count of 1 would post the notification on this start if it were on.
        Robolectric.buildActivity(GameBoosterShortcut.class,
                new Intent(app, GameBoosterShortcut.class).setAction(Intent.ACTION_MAIN)).setup();
        // The shadow manager counts active notifications; zero means the dashboard start posted
        // none.
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals(0, shadowOf(manager).size());
    }

    @Test
    public void shortcutSwitchInstallsAndUninstallsADashboardShortcut() {
        // Two toggles must send exactly two broadcasts, the install and then the uninstall,
        // recorded in order by the application's shadow.
        SwitchButton shortcut = openSettings().findViewById(0x7f0800e2);
        shortcut.toggle(false);
        shortcut.toggle(false);
        List<Intent> broadcasts = shadowOf(app).getBroadcastIntents();
        assertEquals(2, broadcasts.size());

        Intent install = broadcasts.get(0);
        assertEquals("com.android.launcher.action.INSTALL_SHORTCUT", install.getAction());
        // ShortcutIconResource carries a resource name rather than an id, so the id is converted
        // to its name for the comparison.
        Intent.ShortcutIconResource icon = install.getParcelableExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE);
        assertEquals(app.getResources().getResourceName(0x7f07008d), icon.resourceName);
        Intent target = install.getParcelableExtra(Intent.EXTRA_SHORTCUT_INTENT);
        assertEquals(Intent.ACTION_MAIN, target.getAction());
        assertEquals(GameBoosterShortcut.class.getName(), target.getComponent().getClassName());

        // The uninstall must name the same shortcut and target an intent that passes filterEquals,
        // which compares action, data, type, component and categories but ignores extras.
        Intent uninstall = broadcasts.get(1);
        assertEquals("com.android.launcher.action.UNINSTALL_SHORTCUT", uninstall.getAction());
        // Two null names would pass the equality check that follows, so a non-null name is
        // asserted first.
        assertNotNull(install.getStringExtra(Intent.EXTRA_SHORTCUT_NAME));
        assertEquals(install.getStringExtra(Intent.EXTRA_SHORTCUT_NAME), uninstall.getStringExtra(Intent.EXTRA_SHORTCUT_NAME));
        assertTrue(target.filterEquals((Intent) uninstall.getParcelableExtra(Intent.EXTRA_SHORTCUT_INTENT)));

        // The launcher starts what the shortcut holds.
        assertNotNull(Robolectric.buildActivity(GameBoosterShortcut.class, target).setup().get().findViewById(R.id.appGrid));
    }

    @Test
    public void adsAreRequestedOnlyWithoutPro() {
        // Without pro, the request fields of both the banner AdView and the interstitial are
        // non-null.
        Settings free = openSettings();
        assertNotNull(((AdView) free.findViewById(0x7f080025)).request);
        assertNotNull(free.interstitialAd.request);

        // The static flag is set before openSettings, so both MainActivity and Settings start as
        // pro: the banner gets no request and the interstitial field stays null.
        MainActivity.proPurchased = true;
        try {
            Settings pro = openSettings();
            assertNull(((AdView) pro.findViewById(0x7f080025)).request);
            assertNull(pro.interstitialAd);
        } finally {
            MainActivity.proPurchased = false;
        }
    }
}
