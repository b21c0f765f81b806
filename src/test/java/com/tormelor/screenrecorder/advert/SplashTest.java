/*
 * Drives SplashActivity under Robolectric along each of its routes to MainActivity. Each test
 * writes the config answer to a temp file and starts the splash. It waits in real time for the
 * request to finish while running only main-looper tasks that are already due. It then moves the
 * clock in set steps and checks which activity was started. The AdvertHelper singleton is cleared
 * before and after each test, so no config carries over.
 */
package com.tormelor.screenrecorder.advert;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;

import com.google.gson.Gson;
import com.tormelor.screenrecorder.bean.AdConfigBean;
import com.tormelor.screenrecorder.ui.activity.MainActivity;
import com.tormelor.screenrecorder.ui.activity.SplashActivity;
import com.tormelor.screenrecorder.utils.ObjectUtils;
import com.tormelor.screenrecorder.utils.SDCardUtils;
import com.tormelor.stub.adconfig.AdConfigServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Arrays;

/**
 * Each way through the splash to MainActivity, with the ad-config stand-in server reached through
 * the JVM's proxy properties. The main looper's clock moves only where a test says so.
 */
@RunWith(RobolectricTestRunner.class)
public class SplashTest {
    /**
     * Granting these before the start lets the splash go on without asking; startSplash(false)
     * leaves them ungranted so the request can be answered by hand.
     */
    private static final String[] PERMISSIONS = {Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.READ_PHONE_STATE};
    private AdConfigServer mServer;
    private File mConfig;

    @Before
    public void setUp() throws Exception {
        resetAdvertHelper();
        mServer = AdConfigServer.start(0);
        mConfig = File.createTempFile("adconfig", ".json");
        Files.write(mConfig.toPath(), "{}".getBytes(StandardCharsets.UTF_8)); // 404 for the app
        System.setProperty(AdConfigServer.FILE_PROPERTY, mConfig.getPath());
        // The standard JVM proxy properties send plain-HTTP requests made with the default proxy
        // selection to the local server, whatever host they name.
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(mServer.getPort()));
    }

    @After
    public void tearDown() throws Exception {
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
        System.clearProperty(AdConfigServer.FILE_PROPERTY);
        mServer.stop();
        mConfig.delete();
        resetAdvertHelper();
    }

    /**
     * Nulling the static instance makes the next getInstance build a new helper, as a fresh
     * process would.
     */
    private static void resetAdvertHelper() throws Exception {
        Field instance = AdvertHelper.class.getDeclaredField("mAdvertHelper");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    /**
     * Builds one splash position offering GDT (1000) and Toutiao (1001) with the given weights;
     * for example, gdtRate 100 and toutiaoRate 0 leave GDT as the only channel with weight.
     */
    private static String data(int showad, int gdtRate, int toutiaoRate) {
        return "{\"code\":0,\"data\":{\"showad\":" + showad + ",\"advertList\":[{\"adposition\":\"splash\","
                + "\"adverts\":[{\"adverttype\":1000,\"showrate\":" + gdtRate + "},"
                + "{\"adverttype\":1001,\"showrate\":" + toutiaoRate + "}]}]}}";
    }

    private void serve(int showad, int gdtRate, int toutiaoRate) throws Exception {
        // The answer is keyed by the application's package name.
        String json = "{\"" + RuntimeEnvironment.getApplication().getPackageName() + "\":"
                + data(showad, gdtRate, toutiaoRate) + "}";
        Files.write(mConfig.toPath(), json.getBytes(StandardCharsets.UTF_8));
    }

    private static void idle(long millis) {
        // Runs the main-looper tasks that fall due within the next millis of the paused clock;
        // idle(0) runs only those already due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Starts the splash and waits, without moving the clock, until the ad-config request has answered. */
    private static SplashActivity startSplash(boolean permitted) throws Exception {
        if (permitted) {
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PERMISSIONS);
        }
        return awaitConfig(Robolectric.buildActivity(SplashActivity.class).setup().get());
    }

    private static SplashActivity awaitConfig(SplashActivity splash) throws Exception {
        Field answered = SplashActivity.class.getDeclaredField("isRequestAdConfig");
        answered.setAccessible(true);
        // Tries up to 1500 rounds of 20 ms, about 30 s of real time. The idle(0) in each round
        // runs the request's posted callbacks without moving the clock, so no countdown advances
        // in the meantime.
        for (int i = 0; i < 1500 && !answered.getBoolean(splash); i++) {
            Thread.sleep(20);
            idle(0);
        }
        assertTrue("the ad config request answers", answered.getBoolean(splash));
        return splash;
    }

    /** The system's permission screen answers every asked permission with this result. */
    private static void answerPermissions(SplashActivity splash, int result) {
        ShadowActivity.PermissionsRequest request = shadowOf(splash).getLastRequestedPermission();
        assertNotNull(request);
        int[] results = new int[request.requestedPermissions.length];
        Arrays.fill(results, result);
        // Robolectric shows no permission dialog, so the activity's callback is called directly,
        // and idle(0) then runs what it posts.
        splash.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
        idle(0);
    }

    /** The next activity the app started (the system's permission screen skipped), or null. */
    private static String started(Activity activity) {
        Intent next;
        // Each call takes intents off the shadow's queue, so a second call returns the next start.
        // Intents without a component, such as the permission request, are passed over.
        while ((next = shadowOf(activity).getNextStartedActivity()) != null) {
            if (next.getComponent() != null) {
                return next.getComponent().getClassName();
            }
        }
        return null;
    }

    @Test
    public void adsOffGoesStraightToMain() throws Exception {
        // MyApplication's set-up ran to its last steps (configApp skips later steps on a failure)
        assertTrue(new File(SDCardUtils.getVideoPath()).isDirectory());
        assertTrue(new File(SDCardUtils.getPhotoPath()).isDirectory());
        // GDT has full weight here, so reaching MainActivity shows that the ads-off switch
        // overrides the channel weights.
        serve(AdConstant.AD_SWITCH_CLOSE, 100, 0);
        SplashActivity splash = startSplash(true);
        assertEquals(MainActivity.class.getName(), started(splash));
        assertTrue(splash.isFinishing());
        assertFalse(AdvertHelper.getInstance().isShowAd());
    }

    @Test
    public void adsOnLoadsTheDrawnSplashChannelAndGoesToMainWithNoAd() throws Exception {
        for (int type : new int[]{AdConstant.ADVERT_GDT, AdConstant.ADVERT_TOUTUAO}) {
            boolean gdt = type == AdConstant.ADVERT_GDT;
            // Each round rewrites the file and starts a new splash; only one channel has weight,
            // so the drawn channel is known.
            serve(AdConstant.AD_SWITCH_OPEN, gdt ? 100 : 0, gdt ? 0 : 100);
            SplashActivity splash = startSplash(true);
            // GDT shows the app's skip view, Toutiao brings its own
            assertEquals(gdt ? View.VISIBLE : View.GONE, splash.skiploading.getVisibility());
            assertNull(started(splash));
            idle(1000); // "no ad": at most one more second, well before the 3 s countdown
            assertEquals(MainActivity.class.getName(), started(splash));
        }
    }

    @Test
    public void failedRequestFallsBackToTheSavedConfigAndCountsDownToMain() throws Exception {
        // an earlier start saved an ads-off config; this start's request gets a 404
        AdvertHelper.getInstance().setAdConfigBean(new Gson().fromJson(data(AdConstant.AD_SWITCH_CLOSE, 100, 0), AdConfigBean.class));
        // Waits up to 10 s for the config to be saved under key_ad_config. The reset then makes
        // this start's new helper find only the saved copy.
        for (int i = 0; i < 1000 && ObjectUtils.getObject("key_ad_config") == null; i++) {
            Thread.sleep(10);
        }
        resetAdvertHelper();
        SplashActivity splash = startSplash(true);
        assertFalse(AdvertHelper.getInstance().isShowAd());
        // The countdown is 3 s. After 2900 ms nothing has started, and 200 ms more (3100 ms in
        // all) passes the 3000 ms mark.
        idle(2900);
        assertNull(started(splash));
        idle(200);
        assertEquals(MainActivity.class.getName(), started(splash));
    }

    @Test
    public void deniedPermissionGoesToMain() throws Exception {
        // Ads are on here, yet a denial still leads to MainActivity once it is answered.
        serve(AdConstant.AD_SWITCH_OPEN, 100, 0);
        SplashActivity splash = startSplash(false);
        answerPermissions(splash, PackageManager.PERMISSION_DENIED);
        assertEquals(MainActivity.class.getName(), started(splash));
    }

    @Test
    public void permissionGrantedBeforeTheConfigAnswersWaitsForIt() throws Exception {
        // Uses a loopback socket that is not accepted until later. The app's connection waits in
        // its backlog of one, so its config request stays unanswered while the permission is
        // granted.
        try (ServerSocket held = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            System.setProperty("http.proxyPort", String.valueOf(held.getLocalPort()));
            SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PERMISSIONS); // the user allows
            answerPermissions(splash, PackageManager.PERMISSION_GRANTED);
            assertNull("it waits for the config", started(splash));
            try (Socket client = held.accept()) { // the config answers now: ads on, GDT
                BufferedReader in = new BufferedReader(new InputStreamReader(client.getInputStream()));
                // Reads the request up to the blank line that ends its headers before writing the
                // answer.
                while (!in.readLine().isEmpty()) {
                }
                byte[] body = data(AdConstant.AD_SWITCH_OPEN, 100, 0).getBytes(StandardCharsets.UTF_8);
                // The Content-Length tells the client where the body ends while the connection is
                // still open.
                client.getOutputStream().write(("HTTP/1.1 200 OK\r\nContent-Type: application/json\r\n"
                        + "Content-Length: " + body.length + "\r\n\r\n").getBytes(StandardCharsets.UTF_8));
                client.getOutputStream().write(body);
                awaitConfig(splash);
            }
            assertEquals(View.VISIBLE, splash.skiploading.getVisibility());
            idle(1000);
            assertEquals(MainActivity.class.getName(), started(splash));
            // A second call finding nothing shows that MainActivity was started only once, even
            // though both the permission answer and the config answer happened.
            assertNull("one splash ad, so home once", started(splash));
        }
    }
}
