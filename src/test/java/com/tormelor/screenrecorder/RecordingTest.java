/*
 * Drives screen recording the way a user does: it picks the quality and microphone on the recorder
 * tab, taps record, runs the countdown in TransparentActivity and answers the capture request with
 * a mocked projection binder. It then checks the MediaRecorder and VirtualDisplay that
 * RecorderService sets up, the float ball and end-preview windows, and shake-to-stop. The service
 * is the instance TestMyApplication keeps in a static field, and its private fields are read by
 * reflection through get and field. idle advances the paused main looper's clock, while waitFor
 * also sleeps real time for events that arrive later. nextStarted consumes the app's queue of
 * started activities until one matches.
 */
package com.tormelor.screenrecorder;

import static org.junit.Assert.*;
import static org.mockito.ArgumentMatchers.any;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.when;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.hardware.display.VirtualDisplay;
import android.media.MediaRecorder;
import android.media.projection.IMediaProjection;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.Display;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.huxq17.floatball.libarary.floatball.FloatBall;
import com.huxq17.floatball.libarary.floatball.ShotDeskTopView;
import com.huxq17.floatball.libarary.menu.MenuItem;
import com.threshold.rxbus2.RxBus;
import com.tormelor.screenrecorder.application.TestMyApplication;
import com.tormelor.screenrecorder.bean.VideoBean;
import com.tormelor.screenrecorder.floatball.FloatBallHelper;
import com.tormelor.screenrecorder.rxbusevent.ShakeStopEvent;
import com.tormelor.screenrecorder.service.RecorderService;
import com.tormelor.screenrecorder.ui.activity.MainActivity;
import com.tormelor.screenrecorder.ui.activity.SettingActivity;
import com.tormelor.screenrecorder.ui.activity.TransparentActivity;
import com.tormelor.screenrecorder.ui.activity.VideoEditorActivity;
import com.tormelor.screenrecorder.utils.SDCardUtils;
import com.tormelor.screenrecorder.utils.SettingUtils;
import com.tormelor.screenrecorder.utils.SharedPreferencesUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaRecorder;
import org.robolectric.shadows.ShadowMediaScannerConnection;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.io.File;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.function.BooleanSupplier;

/**
 * Recording from the recorder tab as a user meets it; the capture permission is answered as the
 * system's capture screen does.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class RecordingTest {
    private Application app;
    /**
     * The application's RecorderService, taken from TestMyApplication instead of being built here;
     * the tests read and assert on its state directly.
     */
    private RecorderService service;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        service = TestMyApplication.recorderService;
    }

    @Test
    public void qualityAndMicrophoneAreKeptAndApplied() throws Exception {
        // Quality is stored before MainActivity opens, so the tab must come up with the full-HD
        // button checked.
        SettingUtils.setVideoSize(app, 3);
        MainActivity main = openMain().get();
        int dpi = main.getResources().getDisplayMetrics().densityDpi;
        assertTrue(main.<CompoundButton>findViewById(R.id.fhdvideo).isChecked());
        // size() reports "quality: WxH@dpi"; quality 3 records at 1080x1920, and dpi follows the
        // xxhdpi qualifier in @Config.
        assertEquals("3: 1080x1920@" + dpi, size());
        main.findViewById(R.id.sdvideo).performClick();
        assertEquals("1: 480x720@" + dpi, size());
        main.findViewById(R.id.hdvideo).performClick();
        assertEquals("2: 720x1280@" + dpi, size());

        TextView mic = main.findViewById(R.id.micbtn);
        // A single tap turns the mic off everywhere the test checks: the preference, the service
        // flag, the label and its top drawable, and the float ball's voice item.
        mic.performClick();
        assertEquals(false, SharedPreferencesUtils.get(app, "mic_open", true));
        assertEquals(false, get(service, "isOpenMic"));
        assertEquals(app.getString(R.string.mic_close), mic.getText().toString());
        assertEquals(R.drawable.mic_close, shadowOf(mic.getCompoundDrawables()[1]).getCreatedFromResId());
        // MenuItem keeps its drawable in a private field, so it is read by reflection and matched
        // by resource id.
        Object voice = field(MenuItem.class, "mDrawable").get(FloatBallHelper.getInstance().mVoice);
        assertEquals(R.drawable.icon_float_ball_voice_close, shadowOf((Drawable) voice).getCreatedFromResId());

        // Kept: a new screen shows what was chosen.
        MainActivity again = openMain().get();
        assertTrue(again.<CompoundButton>findViewById(R.id.hdvideo).isChecked());
        assertEquals(app.getString(R.string.mic_close), again.<TextView>findViewById(R.id.micbtn).getText().toString());
    }

    @Test
    public void recordFromTapToStop() throws Exception {
        // Overlays are allowed and float_ball is set, so the FloatBall window is added and
        // window() can find it later.
        ShadowSettings.setCanDrawOverlays(true);
        SharedPreferencesUtils.put(app, "float_ball", true);
        SettingUtils.setVideoSize(app, 1);
        ActivityController<MainActivity> mainController = openMain();
        MainActivity main = mainController.get();

        // Default countdown: 3, 2, 1, then the app closes and recording starts 500 ms later.
        ActivityController<TransparentActivity> transparent = tapRecord(main);
        // The countdown digits are shown in a popup window, not in the activity's own layout.
        TextView count = shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.countdown);
        assertEquals("3", count.getText().toString());
        // At 2900 ms the 3-second countdown is still running; at 3100 ms both screens are
        // finishing, and only 500 ms later, at 3600 ms, is the service running.
        idle(2900);
        assertFalse(transparent.get().isFinishing());
        idle(200);
        assertTrue(transparent.get().isFinishing() && main.isFinishing());
        assertFalse(service.isRunning());
        idle(500);
        assertTrue(service.isRunning());
        // The quality panel is hidden while recording.
        assertEquals(View.GONE, main.findViewById(R.id.recorderparam).getVisibility());

        ShadowMediaRecorder recorder = shadowOf((MediaRecorder) get(service, "mMediaRecorder"));
        assertEquals(ShadowMediaRecorder.STATE_RECORDING, recorder.getState());
        // Quality 1 records at 480x720, and the virtual display below must have the same size.
        assertEquals("480x720", recorder.getVideoWidth() + "x" + recorder.getVideoHeight());
        assertEquals(MediaRecorder.AudioSource.MIC, recorder.getAudioSource());
        String path = recorder.getOutputPath();
        // The output goes into the video directory and is named SR_, then 13 digits, then .mp4.
        assertTrue(path, path.matches(SDCardUtils.getVideoPath() + "/SR_\\d{13}\\.mp4"));
        Display display = ((VirtualDisplay) get(service, "mVirtualDisplay")).getDisplay();
        assertEquals("480x720", display.getWidth() + "x" + display.getHeight());

        // The user comes back to the app while it records.
        mainController.pause().stop().destroy();
        transparent.pause().stop().destroy();
        MainActivity back = openMain().get();
        TextView button = back.findViewById(R.id.reocrder);
        // Child 1 of the FloatBall view is its elapsed-time label.
        TextView ballTime = (TextView) window(FloatBall.class).getChildAt(1);
        // RecorderTimeEvent each second: the button and the ball show the same time.
        waitFor(() -> {
            String t = ballTime.getText().toString(); // mm:ss, the button hh:mm:ss
            // mm:ss is zero-padded, so string order matches time order; the button shows hh:mm:ss,
            // which is why "00:" is put in front of the ball's text.
            return t.compareTo("00:02") >= 0
                    && button.getText().toString().equals(app.getString(R.string.stop_recorder, "00:" + t));
        });

        // The recorder writes the file (the shadow writes none).
        File video = new File(path);
        // ShadowMediaRecorder writes no file, so it is created here; the scan and the tab reload
        // after stop then find it.
        assertTrue(video.createNewFile());
        button.performClick();
        idle(200);
        assertFalse(service.isRunning());
        assertEquals(ShadowMediaRecorder.STATE_RELEASED, recorder.getState());
        assertFalse(display.isValid()); // released
        assertTrue(ShadowMediaScannerConnection.getSavedPaths().contains(path));
        assertEquals(View.VISIBLE, back.findViewById(R.id.recorderparam).getVisibility());
        assertEquals(app.getString(R.string.start_recorder), button.getText().toString());
        assertEquals(View.INVISIBLE, ballTime.getVisibility());
        // StopRecorderEvent: the video tab reloads and lists the new file.
        RecyclerView list = back.mFragmentList.get(0).getView().findViewById(R.id.recycleview);
        // Fragment 0 is the video tab; its list must gain a row whose path is the new recording.
        waitFor(() -> ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData().stream()
                .anyMatch(bean -> path.equals(((VideoBean) bean).filePath)));

        // End preview: share sends the video, delete asks, then removes it.
        ShotDeskTopView preview = window(ShotDeskTopView.class);
        preview.findViewById(R.id.share).performClick();
        // The chooser is found by its action, and any explicit intents queued before it are
        // consumed and skipped.
        Intent send = nextStarted(Intent.ACTION_CHOOSER).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertNotNull(send.getParcelableExtra(Intent.EXTRA_STREAM));
        preview.findViewById(R.id.editor).performClick();
        Intent edit = nextStarted(null);
        assertEquals(VideoEditorActivity.class.getName(), edit.getComponent().getClassName());
        assertEquals(path, ((VideoBean) edit.getSerializableExtra("videobean")).filePath);
        preview.findViewById(R.id.delete).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // Here the positive button confirms, and the file and then its row must go.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor(() -> !video.exists());
        waitFor(() -> ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData().stream()
                .noneMatch(bean -> path.equals(((VideoBean) bean).filePath)));

        // A tap on the countdown's root closes it, and nothing records.
        button.performClick();
        TransparentActivity again = Robolectric.buildActivity(TransparentActivity.class, nextStarted(null)).setup().get();
        idle(1000);
        again.findViewById(R.id.rootView).performClick();
        idle(4000);
        assertFalse(service.isRunning());
        Object start = field(MenuItem.class, "mDrawable").get(FloatBallHelper.getInstance().mStart);
        // The float ball's start item keeps its start icon, another sign that no recording began.
        assertEquals(R.drawable.icon_float_ball_start_recorde, shadowOf((Drawable) start).getCreatedFromResId());
    }

    @Test
    public void shakeStopsRecordingAndCountdownZeroStartsAtOnce() throws Exception {
        SensorManager sensors = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
        // The accelerometer is registered with the shadow SensorManager first so the service has a
        // sensor to listen on.
        Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        shadowOf(sensors).addSensor(accelerometer);
        // A countdown of 0 and the mic off are set before MainActivity opens.
        SharedPreferencesUtils.put(app, "count_down_time", 0);
        SharedPreferencesUtils.put(app, "mic_open", false);
        MainActivity main = openMain().get();
        main.findViewById(R.id.back).performClick();
        CheckBox shake = Robolectric.buildActivity(SettingActivity.class, nextStarted(null)).setup()
                .get().findViewById(R.id.shaketoend);
        // The first tap turns shake-to-end on.
        shake.performClick();
        idle(0);
        // reopened, the box shows "on" and the service hears it again: still one detector
        shake = Robolectric.buildActivity(SettingActivity.class).setup().get().findViewById(R.id.shaketoend);
        idle(0);

        // With a zero countdown, TransparentActivity is already finishing when tapRecord returns.
        assertTrue("no countdown", tapRecord(main).get().isFinishing());
        idle(500);
        assertTrue(service.isRunning());
        ShadowMediaRecorder recorder = shadowOf((MediaRecorder) get(service, "mMediaRecorder"));
        // With the mic off, the audio source must not be the microphone.
        assertNotEquals("no microphone", MediaRecorder.AudioSource.MIC, recorder.getAudioSource());

        shake.performClick(); // ShakeStopEvent(false): a shake does nothing
        idle(0);
        // The service should still be running after this shake.
        shake(sensors, accelerometer);
        assertTrue(service.isRunning());
        shake.performClick();
        idle(0);
        shake(sensors, accelerometer);
        // The service should be stopped once this shake is delivered.
        assertFalse("shake stopped it", service.isRunning());
        assertEquals(ShadowMediaRecorder.STATE_RELEASED, recorder.getState());
        assertEquals("the recorder tab hears of it", View.VISIBLE,
                main.findViewById(R.id.recorderparam).getVisibility());

        // onDestroy is called directly; the checks below require the sensor listeners to be gone
        // and to stay gone after a later event.
        service.onDestroy(); // as the system ends it: the sensor and the bus are let go
        assertTrue(shadowOf(sensors).getListeners().isEmpty());
        RxBus.getDefault().post(new ShakeStopEvent(true));
        idle(0);
        assertTrue(shadowOf(sensors).getListeners().isEmpty());
    }

    private static void shake(SensorManager sensors, Sensor accelerometer) {
        // Sends 13 readings, 50 ms apart over 600 ms, each at 20 on all three axes, with
        // timestamps in nanoseconds from a base of one second.
        for (long t = 0; t <= 600; t += 50) {
            shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
                    .setSensor(accelerometer).setValues(new float[]{20, 20, 20})
                    .setTimestamp(1_000_000_000L + t * 1_000_000L).build());
        }
        idle(0);
    }

    /** Taps the record button and runs TransparentActivity; the capture request is allowed. */
    private ActivityController<TransparentActivity> tapRecord(MainActivity main) {
        main.findViewById(R.id.reocrder).performClick();
        Intent intent = nextStarted(null);
        assertEquals(TransparentActivity.class.getName(), intent.getComponent().getClassName());
        ActivityController<TransparentActivity> controller =
                Robolectric.buildActivity(TransparentActivity.class, intent).setup();
        // Runs posted work so TransparentActivity has started the capture request before it is
        // read.
        idle(0);
        Intent capture = shadowOf(controller.get()).getNextStartedActivityForResult().intent;
        IBinder binder = mock(IBinder.class);
        // queryLocalInterface returns a mocked IMediaProjection, so the binder placed under
        // EXTRA_MEDIA_PROJECTION can be wrapped as a projection without any real system service.
        when(binder.queryLocalInterface(any())).thenReturn(mock(IMediaProjection.class));
        Bundle extras = new Bundle();
        extras.putBinder("android.media.projection.extra.EXTRA_MEDIA_PROJECTION", binder);
        shadowOf(controller.get()).receiveResult(capture, Activity.RESULT_OK, new Intent().putExtras(extras));
        idle(0);
        return controller;
    }

    /** The next started activity with a component, or with this action. */
    private Intent nextStarted(String action) {
        // Matching takes the first intent with a component when action is null, otherwise the
        // first with that action; intents passed over are consumed and lost.
        for (Intent i; (i = shadowOf(app).getNextStartedActivity()) != null; ) {
            if (action == null ? i.getComponent() != null : action.equals(i.getAction())) {
                return i;
            }
        }
        throw new AssertionError("nothing started");
    }

    private ActivityController<MainActivity> openMain() {
        // After setup, 100 ms of looper time lets posted work such as the first loads run.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        idle(100);
        return controller;
    }

    private <T extends View> T window(Class<T> type) {
        // Scans every view added through the window manager and returns the first of the given
        // type.
        ShadowWindowManagerImpl wm = Shadow.extract(app.getSystemService(Context.WINDOW_SERVICE));
        for (View v : wm.getViews()) {
            if (type.isInstance(v)) {
                return type.cast(v);
            }
        }
        throw new AssertionError(type + " not shown");
    }

    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Up to 100 polls with 50 ms sleeps, about 5 s of real time, with the looper run after
        // each sleep.
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            Thread.sleep(50);
            idle(0);
        }
        assertTrue(condition.getAsBoolean());
    }

    /** The kept quality and the size the service records at. */
    private String size() throws Exception {
        // mWidth, mHeight and mDpi are private service fields, read by reflection.
        return SettingUtils.getVideoSize(app) + ": " + get(service, "mWidth") + "x" + get(service, "mHeight")
                + "@" + get(service, "mDpi");
    }

    private static void idle(long millis) {
        // idle(0) runs only what is already due without moving the clock forward.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private static Object get(Object target, String name) throws Exception {
        return field(target.getClass(), name).get(target);
    }

    private static Field field(Class<?> type, String name) throws Exception {
        // setAccessible lets private fields such as mMediaRecorder and mDrawable be read.
        Field f = type.getDeclaredField(name);
        f.setAccessible(true);
        return f;
    }
}
