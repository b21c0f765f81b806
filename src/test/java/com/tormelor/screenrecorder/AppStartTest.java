/*
 * Drives a cold start under Robolectric, taking the same path as the launcher. The splash activity
 * is set up, and its last permission request is granted and answered. The main looper is then
 * advanced until the splash starts an intent with a component, and that intent is used to build
 * MainActivity. The test checks the pager and the bottom bar, then draws the decor view into a PNG
 * so the first screen can be looked at.
 */
package com.tormelor.screenrecorder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import com.tormelor.screenrecorder.ui.activity.MainActivity;
import com.tormelor.screenrecorder.ui.activity.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

/**
 * Starts the app as the launcher does: SplashActivity, the permission prompt answered as a user
 * allowing it, the splash running on to MainActivity. README's start command runs this test with
 * the ad-config stand-in server behind the JVM's proxy properties; it saves target/app-start.png.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStartTest {

    @Test
    public void splashRunsOnToMainWithTheRecorderTabSelected() throws Exception {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        ShadowActivity shadow = shadowOf(splash);
        ShadowActivity.PermissionsRequest request = shadow.getLastRequestedPermission();
        assertNotNull("the splash asks for its permissions", request);
        // The permissions are granted in the shadow application first, so later permission checks
        // agree with the answer. The result array is all zeros because PERMISSION_GRANTED is 0.
        shadowOf(splash.getApplication()).grantPermissions(request.requestedPermissions);
        splash.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[request.requestedPermissions.length]);

        Intent next = null;
        // Polls for up to 100 rounds. Each round is a 20 ms real sleep plus 100 ms of looper time,
        // which gives the splash about 10 s of simulated time and 2 s of wall time to move on. The
        // real sleep lets background threads post their results back.
        for (int i = 0; i < 100 && next == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            next = shadow.getNextStartedActivity();
            if (next != null && next.getComponent() == null) {
                next = null; // the system's permission screen
            }
        }
        assertNotNull("the splash goes on", next);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());

        // Built from the splash's own intent, so MainActivity sees whatever extras the splash
        // passed. visible() attaches the window, so the decor view is laid out with a real size.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().visible().get();
        assertEquals(3, main.mViewPagerAdapter.getCount());
        // Page 1 is the middle of the three pages, and it matches the recorder button checked in
        // the bottom bar.
        assertEquals(1, main.mViewPager.getCurrentItem());
        assertEquals(R.id.recorder, main.mBottomBar.getCheckedRadioButtonId());
        System.out.println("Activity reached: " + main.getClass().getName());

        View decor = main.getWindow().getDecorView();
        // The decor size comes from the qualifiers: 360x640 dp at xxhdpi (3x) is 1080x1920 px.
        // Native graphics mode makes draw produce real pixels.
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        // The path is relative to the working directory, so the target folder must already exist
        // there, or FileOutputStream throws.
        File png = new File("target/app-start.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen saved: " + png.getAbsolutePath());
    }
}
