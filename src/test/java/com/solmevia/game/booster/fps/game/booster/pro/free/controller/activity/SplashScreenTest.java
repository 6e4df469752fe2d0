/*
 * Checks that the app's launcher intent resolves to SplashScreen, that the logo ImageView is
 * created from a drawable that depends on the locale, and that the end of the logo animation
 * starts MainActivity and finishes the splash.
 */
package com.solmevia.game.booster.fps.game.booster.pro.free.controller.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
public class SplashScreenTest {

    @Test
    public void launcherPlaysTheLogoAnimationAndItsEndOpensMainActivity() {
        Context context = RuntimeEnvironment.getApplication();
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        assertEquals(SplashScreen.class.getName(), launch.getComponent().getClassName());

        // The controller stops at resume without making the window visible, so no frames are drawn
        // and the animation cannot end; that is why no activity has been started yet.
        ActivityController<SplashScreen> controller = Robolectric.buildActivity(SplashScreen.class, launch).create().start().resume();
        SplashScreen splash = controller.get();
        assertEquals(0x7f0700e1, shadowOf(((ImageView) splash.findViewById(0x7f080076)).getDrawable()).getCreatedFromResId());
        assertNull(shadowOf(splash).peekNextStartedActivity());

        // Drawing frames plays the animation to its end.
        controller.visible();
        // After visible() the window draws frames, and idling the looper plays the animation
        // through to its end listener.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    @Config(qualifiers = "ja")
    public void japaneseLocaleGetsItsOwnLogo() {
        // With the ja qualifier, the same ImageView must be created from a different drawable
        // resource than in the default locale.
        SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
        assertEquals(0x7f0700e2, shadowOf(((ImageView) splash.findViewById(0x7f080076)).getDrawable()).getCreatedFromResId());
    }
}
