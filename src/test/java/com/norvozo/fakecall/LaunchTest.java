/*
 * Checks the launch path on Robolectric's paused main looper: resolves the app's launcher intent,
 * builds that activity, inspects its title view, then advances the clock and reads which activity
 * it started.
 */
package com.norvozo.fakecall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.norvozo.fakecall.Activity.MainActivity;
import com.norvozo.fakecall.Activity.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowLegacyTypeface;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    // The launcher shows the splash, whose blinking title is in font5.ttf; after 4000 ms
    // MainActivity opens and the splash finishes.
    @Test
    public void launcherOpensMainActivityAfterSplash() throws Exception {
        // The package name is written out, so it must match the installed application id or the
        // intent is null.
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.norvozo.fakecall");
        Activity splash = Robolectric.buildActivity(
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
        assertEquals(SplashActivity.class, splash.getClass());
        TextView title = splash.findViewById(R.id.text);
        assertNotNull(title.getAnimation());
        // The cast assumes Robolectric's legacy typeface shadow; the class sets no GraphicsMode,
        // unlike LaunchApp's NATIVE.
        assertEquals("font5.ttf", ((ShadowLegacyTypeface) Shadow.extract(title.getTypeface())).getFontDescription().getFamilyName());
        assertFalse(splash.isFinishing());
        // Runs every main-looper task due within 4000 ms, so a 4000 ms postDelayed fires and a
        // longer one would not.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(4000));
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }
}
