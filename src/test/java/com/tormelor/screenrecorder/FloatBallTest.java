/*
 * Exercises the floating ball overlay under Robolectric. A typical test starts MainActivity, turns
 * the ball on through the recorder tab's switch, then drives the overlays found in the shadow
 * window manager with synthetic touches and clicks. State is shared through the application's
 * RecorderService, the FloatBallHelper singleton and shared preferences. setUp resets the
 * singleton and the activity count as a new process would have them, and tearDown clears the
 * singleton and the compatibility overrides. Screen capture is answered with an intent whose
 * binder yields a mock IMediaProjection, and frames are drawn into the virtual display's surface
 * by hand.
 */
package com.tormelor.screenrecorder;

import static org.junit.Assert.*;
import static org.mockito.Mockito.*;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.util.ReflectionHelpers.*;

import android.app.*;
import android.compat.Compatibility;
import android.content.*;
import android.graphics.*;
import android.hardware.display.VirtualDisplay;
import android.media.projection.IMediaProjection;
import android.net.Uri;
import android.os.*;
import android.provider.Settings;
import android.support.v7.widget.RecyclerView;
import android.view.*;
import android.widget.ImageView;
import android.widget.TextView;

import com.huxq17.floatball.libarary.floatball.*;
import com.huxq17.floatball.libarary.menu.FloatMenu;
import com.tormelor.screenrecorder.application.*;
import com.tormelor.screenrecorder.floatball.FloatBallHelper;
import com.tormelor.screenrecorder.recorder.RecorderHelper;
import com.tormelor.screenrecorder.service.RecorderService;
import com.tormelor.screenrecorder.ui.activity.*;
import com.tormelor.screenrecorder.ui.adapter.PhotoAdapter;
import com.tormelor.screenrecorder.utils.*;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.*;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.*;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

import java.io.*;
import java.time.Duration;
import java.util.Collections;
import java.util.function.BooleanSupplier;

/**
 * The float ball as a user meets it: the recorder tab's switch, the overlay permission, the ball's
 * menu (start/stop, home, microphone) and the screenshot with its strip.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class FloatBallTest {
    /**
     * The application instance whose preferences and started intents the tests read.
     */
    private MyApplication app;
    /**
     * The service held by TestMyApplication. It outlives each activity, so the recording state and
     * the RecorderHelper it owns carry across the steps of a test.
     */
    private RecorderService service;

    @Before
    public void setUp() {
        app = MyApplication.getApplication();
        service = TestMyApplication.recorderService;
        // Must run before any MainActivity is built, so that the switch finds a helper wired to
        // the service's recorder.
        newProcess();
        // Overlays are allowed by default; the permission test turns this off itself.
        ShadowSettings.setCanDrawOverlays(true);
        // "callback before capture" (Android 14) binds only apps targeting 34+; the app targets 28
        Compatibility.setOverrides(new Compatibility.ChangeConfig(
                Collections.<Long>emptySet(), Collections.singleton(269849258L)));
    }

    /** Statics as a new process has them; RecorderService.onCreate sets the helper. */
    private void newProcess() {
        // Cleared by reflection so that getInstance builds a new helper. The activity count is
        // reset so open activities from earlier tests don't carry over.
        setStaticField(FloatBallHelper.class, "instance", null);
        setStaticField(MyApplication.class, "mActivityCount", 0);
        FloatBallHelper.getInstance().setRecorderHelper(service.getRecorderHelper());
    }

    @After
    public void tearDown() {
        Compatibility.clearOverrides();
        setStaticField(FloatBallHelper.class, "instance", null);
    }

    @Test
    public void switchShowsAndHidesTheBallAndIsKept() {
        ActivityController<MainActivity> main = startMain();
        View sw = main.get().findViewById(R.id.floatbtn);
        // The switch is clicked three times: on, off, then on again, so the preference reads true
        // when the app restarts.
        sw.performClick();
        FloatBall ball = find(FloatBall.class);
        assertNotNull("the ball is shown", ball);
        assertEquals(true, SharedPreferencesUtils.get(app, "float_ball", false));
        sw.performClick();
        assertNull("the ball is hidden", find(FloatBall.class));
        assertEquals(false, SharedPreferencesUtils.get(app, "float_ball", true));
        sw.performClick();
        // The activity is destroyed and the statics are reset, which plays a restart of the app
        // with the ball still switched on.
        main.pause().stop().destroy();
        newProcess(); // the next start shows the new ball at once
        startMain();
        // find returns the last ball added, so this passes only if the restart added a new ball
        // from the saved preference.
        assertNotSame(ball, find(FloatBall.class));
        assertNotNull(find(FloatBall.class));
    }

    @Test
    public void missingOverlayPermissionIsAskedForThenTheBallShows() {
        ShadowSettings.setCanDrawOverlays(false);
        ActivityController<MainActivity> main = startMain();
        main.get().findViewById(R.id.floatbtn).performClick();
        // With overlays refused, the click starts the system settings screen for this package
        // instead of adding the ball.
        Intent asked = shadowOf(main.get()).getNextStartedActivity();
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, asked.getAction());
        assertEquals("package:" + app.getPackageName(), asked.getDataString());
        assertNull(find(FloatBall.class));
        ShadowSettings.setCanDrawOverlays(true); // allowed in the settings screen, then back
        // pause then resume plays the return from settings. The resume path checks the permission
        // again and shows the ball once the looper idles.
        main.pause().resume();
        idle(100);
        assertNotNull(find(FloatBall.class));
    }

    @Test
    public void menuStartAsksCaptureOnceRecordsAndStops() {
        FloatMenu menu = mainWithBall();
        // Menu child 0 is start/stop. In the tests below, child 1 is screenshot, child 2 is home
        // and child 3 is the microphone.
        menu.getChildAt(0).performClick();
        assertNull("the menu closes", find(FloatMenu.class));
        // Starting a recording goes through TransparentActivity, built here from the intent the
        // app started. That activity then asks for capture with RECORD_REQUEST_CODE.
        TransparentActivity t = transparent(TransparentActivity.ACTION_REQUEST_PERMISSION);
        IntentForResult capture = askedFor(t, RecorderHelper.RECORD_REQUEST_CODE);
        // After a RESULT_OK answer the icon turns to stop at once. Recording itself begins only
        // after the countdown, which is 3 s by default, so 4 s of looper time covers it.
        shadowOf(t).receiveResult(capture.intent, Activity.RESULT_OK, captureData());
        assertEquals(R.drawable.icon_float_ball_stop_recorde, icon(menu, 0));
        idle(4000); // the countdown
        assertTrue("recording", service.isRunning());

        tapBall().getChildAt(3).performClick(); // the microphone can't change while recording
        assertEquals(app.getString(R.string.recording_not_setting), ShadowToast.getTextOfLatestToast());
        // The value is still true (or unset), so the refused tap wrote nothing.
        assertEquals(true, SharedPreferencesUtils.get(app, "mic_open", true));
        tapBall();
        menu.getChildAt(0).performClick();
        assertFalse("stopped", service.isRunning());
        assertEquals(R.drawable.icon_float_ball_start_recorde, icon(menu, 0));

        // The second start reuses the first run's projection. TransparentActivity is started with
        // ACTION_START_RECORDER, and askedFor finds no capture request.
        tapBall(); // the projection is kept: straight to the countdown
        menu.getChildAt(0).performClick();
        assertEquals(R.drawable.icon_float_ball_stop_recorde, icon(menu, 0));
        t = transparent(TransparentActivity.ACTION_START_RECORDER);
        assertNull(askedFor(t, RecorderHelper.RECORD_REQUEST_CODE));
        idle(4000);
        assertTrue(service.isRunning());
        // Stopped so that a running recorder does not reach later tests through the shared
        // service.
        service.stopRecorder();
    }

    @Test
    public void menuHomeOpensMainOnlyWhenNoActivityIsOpen() {
        ActivityController<MainActivity> main = startMain();
        main.get().findViewById(R.id.floatbtn).performClick();
        tapBall().getChildAt(2).performClick();
        // While Main is resumed, the home item starts nothing.
        assertNull(shadowOf(app).getNextStartedActivity());
        main.pause().stop();
        tapBall().getChildAt(2).performClick();
        // Once Main is stopped, the home item starts an implicit intent with a custom action, and
        // the package manager resolves that action to MainActivity.
        Intent home = shadowOf(app).getNextStartedActivity();
        assertEquals("com.screenrecorder.action.enter", home.getAction());
        assertEquals(MainActivity.class.getName(),
                app.getPackageManager().resolveActivity(home, 0).activityInfo.name);
    }

    @Test
    public void menuMicrophoneFlipsTheSettingAndItsIcon() {
        ActivityController<MainActivity> main = startMain();
        main.get().findViewById(R.id.floatbtn).performClick();
        main.pause().stop(); // the user leaves the app
        FloatMenu menu = tapBall();
        menu.getChildAt(3).performClick();
        assertEquals(false, SharedPreferencesUtils.get(app, "mic_open", true));
        // getCreatedFromResId reports which drawable resource the menu's ImageView was set from.
        assertEquals(R.drawable.icon_float_ball_voice_close, icon(menu, 3));
        assertNull("the menu closes", find(FloatMenu.class));
        main.restart().resume(); // and comes back: the recorder tab keeps the ball's choice
        idle(100);
        assertEquals(app.getString(R.string.mic_close), main.get().<TextView>findViewById(R.id.micbtn).getText().toString());
        // The service field is read by reflection; after the tab resumes, it follows the
        // preference the ball changed.
        assertEquals(false, getField(service, "isOpenMic"));
        tapBall().getChildAt(3).performClick();
        // The icon is read from the menu found on the first tap, so the check passes only while
        // that same menu view is reused.
        assertEquals(R.drawable.icon_float_ball_voice, icon(menu, 3));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void screenshotIsSavedShownAndItsStripWorks() throws Exception {
        // Created before Main starts, so the picture tab's first load includes it. It must survive
        // the later delete.
        File old = new File(SDCardUtils.getPhotoPath(), "old.jpg"); // an earlier picture
        assertTrue(old.createNewFile()); // the app made the folder at start
        ActivityController<MainActivity> main = startMain();
        // Fragment 2 is the picture page. Its adapter is polled with waitFor because loading
        // finishes only after some looper time.
        PhotoAdapter pictures = (PhotoAdapter) ((RecyclerView) main.get().mFragmentList.get(2).getView()
                .findViewById(R.id.recycleview)).getAdapter();
        waitFor(() -> shows(pictures, old));
        main.get().findViewById(R.id.floatbtn).performClick();
        // Child 1 is screenshot. The ball is removed from the window before the capture request
        // goes out.
        tapBall().getChildAt(1).performClick();
        assertNull("the ball leaves", find(FloatBall.class));
        idle(200);
        TransparentActivity t = transparent(TransparentActivity.ACTION_SCREEN_SHOT);
        // A screenshot asks for capture with TransparentActivity's own REQUEST_MEDIA_PROJECTION,
        // not with the recorder's code.
        IntentForResult capture = askedFor(t, TransparentActivity.REQUEST_MEDIA_PROJECTION);
        shadowOf(t).receiveResult(capture.intent, Activity.RESULT_OK, captureData());
        assertNotNull("the ball is back", find(FloatBall.class));
        idle(200);

        // The system draws the screen into the virtual display's surface (Robolectric: only by a
        // hardware canvas, red and blue swapped, so green).
        Object shotter = getField(FloatBallHelper.getInstance().getRecorderHelper(), "mShotter");
        VirtualDisplay display = getField(shotter, "mVirtualDisplay");
        Surface surface = display.getSurface();
        frame(surface);
        waitFor(() -> find(ShotScreenView.class) != null);
        // Every file other than old.jpg must be the new shot, and exactly one is allowed: shot_
        // plus digits plus .jpg.
        File[] shots = old.getParentFile().listFiles((dir, name) -> !name.equals("old.jpg"));
        File shot = shots[0];
        assertTrue(shots.length == 1 && shot.getName().matches("shot_\\d+\\.jpg"));
        Bitmap saved;
        try (FileInputStream in = new FileInputStream(shot)) {
            saved = BitmapFactory.decodeStream(in);
        }
        // The point (500, 900) lies well inside the 1080x1920 frame. Green above 220 with red and
        // blue under 30 is the green frame drawn above.
        int px = saved.getPixel(500, 900);
        assertTrue("the frame", Color.green(px) > 220 && Color.red(px) < 30 && Color.blue(px) < 30);
        assertEquals("截图成功", ShadowToast.getTextOfLatestToast());
        assertEquals(shot.getPath(), find(ShotScreenView.class).mImagePaht);
        waitFor(() -> shows(pictures, shot)); // the picture tab reloads

        idle(1500); // the shot leaves, the strip slides in
        assertNull(find(ShotScreenView.class));
        ShotDeskTopView strip = find(ShotDeskTopView.class);
        // The lookbigimage, share, editor and delete buttons each start one activity or dialog,
        // which are read back in turn from the shadow application.
        strip.findViewById(R.id.lookbigimage).performClick();
        Intent view = shadowOf(app).getNextStartedActivity();
        assertEquals(BigImageActivity.class.getName(), view.getComponent().getClassName());
        assertEquals(shot.getPath(), view.getStringExtra("imagepath"));
        strip.findViewById(R.id.share).performClick();
        Intent chooser = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Uri uri = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getParcelableExtra(Intent.EXTRA_STREAM);
        // The shared stream is a content Uri from the app's FileProvider, whose authority is the
        // package name plus .mFileprovider.
        assertEquals(app.getPackageName() + ".mFileprovider", uri.getAuthority());
        strip.findViewById(R.id.editor).performClick();
        Intent edit = shadowOf(app).getNextStartedActivity();
        assertEquals(EditorPhotoActivity.class.getName(), edit.getComponent().getClassName());
        assertEquals(Uri.fromFile(shot), edit.getParcelableExtra("IMAGE_URI"));
        strip.findViewById(R.id.delete).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing() && shot.exists());
        // Confirming removes the file and the adapter entry only after some looper time, so
        // waitFor polls until both are gone while old.jpg stays.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor(() -> !shot.exists() && !shows(pictures, shot) && shows(pictures, old));
        assertEquals("已删除", ShadowToast.getTextOfLatestToast());

        frame(surface); // after a shot a frame drops the reader's listener; the next one stays
        Object reader = getField(shotter, "mImageReader");
        // mListener is read from the ImageReader by reflection; null shows the reader stopped
        // listening after the extra frame.
        waitFor(() -> getField(reader, "mListener") == null);
        frame(surface);
        // Empties the started intents so that the next assertNull sees only what the second shot
        // starts.
        drainStarted();
        tapBall().getChildAt(1).performClick();
        idle(200);
        // No new TransparentActivity is started, because the second shot reuses the kept
        // projection.
        assertNull("asked once", shadowOf(app).getNextStartedActivity());
        // Two files are expected: old.jpg and the second shot, since the first shot was deleted.
        waitFor(() -> old.getParentFile().list().length == 2);
        assertSame("one display for every shot", display, getField(shotter, "mVirtualDisplay"));
        waitFor(() -> find(ShotScreenView.class) != null);
        idle(1500); // the strip slides in again and stays its own 4 s, whatever the closed one had left
        assertTrue(strip.isAttachedToWindow());
        idle(2500);
        assertTrue(strip.isAttachedToWindow());
        // a swipe up off the buttons closes it sooner (the window hands its root the whole gesture)
        strip.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 50, 200, 0));
        // The up at y 50 after a down at y 200 is a 150 px upward swipe over 50 ms. The 400 ms
        // idle lets the strip finish closing.
        strip.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_UP, 50, 50, 0));
        idle(400);
        assertFalse(strip.isAttachedToWindow());
    }

    private static void frame(Surface surface) {
        // Under Robolectric only a hardware canvas reaches the virtual display. Each call posts
        // one whole green frame.
        Canvas canvas = surface.lockHardwareCanvas();
        canvas.drawColor(Color.GREEN);
        surface.unlockCanvasAndPost(canvas);
    }

    private static boolean shows(PhotoAdapter pictures, File file) {
        // findPosition gives a negative index when the path is not in the adapter.
        return pictures.findPosition(file.getPath()) >= 0;
    }

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        // Runs up to 100 rounds of 20 ms real sleep and 10 ms looper time, about 2 s of wall time
        // and 1 s simulated. It then asserts, so a condition that stays false fails instead of
        // hanging.
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            idle(10);
        }
        assertTrue(done.getAsBoolean());
    }

    private FloatMenu mainWithBall() {
        // Starts Main, switches the ball on and returns the menu opened by one tap.
        startMain().get().findViewById(R.id.floatbtn).performClick();
        return tapBall();
    }

    private TransparentActivity transparent(int action) {
        // Takes the next intent started on the application, so the caller must not have drained
        // it. The action extra reads 0 when it is absent, which fails the check.
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(TransparentActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(action, next.getIntExtra(TransparentActivity.INTENT_KEY_TRANSPARENT, 0));
        TransparentActivity t = Robolectric.buildActivity(TransparentActivity.class, next).setup().get();
        idle(100);
        return t;
    }

    private static IntentForResult askedFor(Activity a, int requestCode) {
        IntentForResult r;
        do {
            // Skips intents started for result with other request codes. Returns null when none
            // matches, and the second-start check relies on that.
            r = shadowOf(a).getNextStartedActivityForResult();
        } while (r != null && r.requestCode != requestCode);
        return r;
    }

    /** What the capture-permission screen hands back. */
    private static Intent captureData() {
        IBinder binder = mock(IBinder.class);
        // Whatever reads the binder from this extra gets a mock IMediaProjection, so no real
        // projection service is needed.
        when(binder.queryLocalInterface(anyString())).thenReturn(mock(IMediaProjection.class));
        Bundle extras = new Bundle();
        extras.putBinder("android.media.projection.extra.EXTRA_MEDIA_PROJECTION", binder);
        return new Intent().putExtras(extras);
    }

    private FloatMenu tapBall() {
        FloatBall ball = find(FloatBall.class);
        // A down and an up at (5, 5), 50 ms apart with no move, makes a tap. The result is the
        // menu that opens, or null.
        ball.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0));
        ball.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_UP, 5, 5, 0));
        return find(FloatMenu.class);
    }

    private static int icon(FloatMenu menu, int item) {
        return shadowOf(((ImageView) menu.getChildAt(item)).getDrawable()).getCreatedFromResId();
    }

    private ActivityController<MainActivity> startMain() {
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
        idle(100); // the service connects
        drainStarted(); // the runtime permission prompt
        return c;
    }

    private void drainStarted() {
        // Polls the application's started-activity queue until it is empty.
        while (shadowOf(app).getNextStartedActivity() != null) {
        }
    }

    /** The overlay of this class added last. */
    private <T> T find(Class<T> cls) {
        // Goes through every view, so the last match wins; the result is null when no view
        // matches.
        T found = null;
        ShadowWindowManagerImpl wm = Shadow.extract(app.getSystemService(Context.WINDOW_SERVICE));
        for (View v : wm.getViews()) {
            if (cls.isInstance(v)) {
                found = cls.cast(v);
            }
        }
        return found;
    }

    private static void idle(long ms) {
        // Moves the main looper's clock forward and runs every task due in that span; no real time
        // passes.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

}
