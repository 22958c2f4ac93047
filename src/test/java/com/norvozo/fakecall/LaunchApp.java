/*
 * Points the app's base URL at a local config server before any activity exists, builds and
 * resumes the manifest's launcher activity, then moves the paused main looper's clock 4000 ms so a
 * delayed start of the next screen fires. Whatever activity it started replaces the first before
 * the window is rendered.
 */
package com.norvozo.fakecall;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import com.norvozo.fakecall.api.Constants;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.nio.file.Paths;
import java.time.Duration;

import configserver.ConfigServer;

/**
 * Starts the app as a phone would, with the config server's stand-in beside it: the launcher
 * activity, the splash's 4 s, then prints the screen showing and saves target/screen.png.
 * Run: mvn -q test -Dtest=LaunchApp
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class LaunchApp {

    @Test
    public void launch() throws Exception {
        ConfigServer server = new ConfigServer(0, Paths.get("stubs/server/data"));
        Constants.baseUrl = "http://localhost:" + server.port() + "/";
        Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        // setup() drives create, start and resume; asSubclass throws ClassCastException for a
        // non-Activity class.
        Activity screen = Robolectric.buildActivity(
                Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(4000));
        // Only reads the intent recorded by startActivity; nothing launches it, so it is built by
        // hand below, and null leaves the first screen showing.
        Intent next = shadowOf(screen).getNextStartedActivity();
        if (next != null) {
            screen = Robolectric.buildActivity(
                    Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
        }
        // lets the config arrive from the server and fill the screen
        Thread.sleep(1500);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        System.out.println("Now showing: " + screen.getClass().getSimpleName());
        View root = screen.getWindow().getDecorView();
        // At 360 × 640 dp and xhdpi's factor 2 the display is 720 × 1280 px.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: target/screen.png");
        server.stop();
    }
}
