/*
 * Runs the app under Robolectric and saves an image of each screen it reaches. start() asks the
 * package manager for the launch intent and shows that screen. It then advances the main looper
 * five seconds so the screen can start its successor, shows that successor, and finally shows
 * GameBoosterShortcut with ACTION_MAIN. show() resolves the intent's component to an Activity
 * class, creates, starts and resumes it, idles one second, and draws the window's decor view into
 * a bitmap of its laid-out size.
 */
package com.solmevia.game.booster.fps.game.booster.pro.free;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import com.solmevia.game.booster.fps.game.booster.pro.free.shortcut.GameBoosterShortcut;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.time.Duration;

/**
 * The start command (README): starts the app as its launcher would, then the shortcut dashboard
 * as the home-screen shortcut would, printing each screen's name and writing a PNG of it under
 * target/. Its name keeps it out of the test run.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Activity splash = show(launch);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        // getNextStartedActivity returns whatever the first screen started during those five
        // simulated seconds.
        show(shadowOf(splash).getNextStartedActivity());
        show(new Intent(context, GameBoosterShortcut.class).setAction(Intent.ACTION_MAIN));
    }

    private static Activity show(Intent intent) throws Exception {
        // asSubclass throws ClassCastException if the named class is not an Activity.
        Class<? extends Activity> screen = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(screen, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        View root = activity.getWindow().getDecorView();
        // Bitmap.createBitmap rejects a width or height of 0, so the window must have been laid
        // out by setup and the idle.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        String name = screen.getSimpleName();
        // FileOutputStream does not create missing directories, so target/ must already exist.
        try (FileOutputStream out = new FileOutputStream("target/" + name + ".png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println(name + " -> target/" + name + ".png");
        return activity;
    }
}
