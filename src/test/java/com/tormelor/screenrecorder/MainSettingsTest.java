/*
 * Drives MainActivity, SettingActivity and AboutActivity under Robolectric with clicks, drags,
 * back presses and RxBus events. It checks pages, toasts, finishing, started intents and saved
 * preferences. Each helper builds a fresh, set-up activity, and idle() runs the main looper so
 * click handlers and posted work finish before the assertions. One test registers this instance on
 * RxBus to collect ShakeStopEvent flags. Beta's statics are mocked around the upgrade checks so
 * that no check reaches a server.
 */
package com.tormelor.screenrecorder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.widget.CheckBox;
import android.widget.TextView;

import com.google.gson.Gson;
import com.tencent.bugly.beta.Beta;
import com.threshold.rxbus2.RxBus;
import com.threshold.rxbus2.annotation.RxSubscribe;
import com.threshold.rxbus2.util.EventThread;
import com.tormelor.screenrecorder.advert.AdvertHelper;
import com.tormelor.screenrecorder.bean.AdConfigBean;
import com.tormelor.screenrecorder.rxbusevent.CloseAppEvent;
import com.tormelor.screenrecorder.rxbusevent.ShakeStopEvent;
import com.tormelor.screenrecorder.ui.activity.AboutActivity;
import com.tormelor.screenrecorder.ui.activity.MainActivity;
import com.tormelor.screenrecorder.ui.activity.SettingActivity;
import com.tormelor.screenrecorder.utils.SharedPreferencesUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.mockito.MockedStatic;
import org.mockito.Mockito;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The main screen (tabs, back to exit, CloseAppEvent, permissions and upgrade check), the settings
 * rows and the about page, driven as a user taps them.
 */
@RunWith(RobolectricTestRunner.class)
public class MainSettingsTest {
    /**
     * Preferences written through this context persist across the activities built within one
     * test.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Filled by onShake only while this instance is registered with RxBus.
     */
    private final List<Boolean> shakeEvents = new ArrayList<>();

    private static void idle() {
        // Runs everything due now on the main looper without moving its clock.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void click(Activity a, int id) {
        a.findViewById(id).performClick();
        idle();
    }

    private static MainActivity main() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private static SettingActivity settings() {
        return Robolectric.buildActivity(SettingActivity.class).setup().get();
    }

    private static void drag(android.view.View v, float fromX, float toX) {
        // Sends a down, five evenly spaced moves 10 ms apart and an up at 60 ms, all on the
        // vertical middle. For example, a drag from 900 to 100 puts the moves at 740, 580, 420,
        // 260 and 100.
        long t = SystemClock.uptimeMillis();
        float y = v.getHeight() / 2f;
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, y, 0));
        for (int i = 1; i <= 5; i++) {
            float x = fromX + (toX - fromX) * i / 5;
            v.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x, y, 0));
        }
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 60, MotionEvent.ACTION_UP, toX, y, 0));
        idle();
    }

    @Test
    public void tabsAndBigButtonSelectPagesAndDragDoesNot() {
        MainActivity main = main();
        // The video button, the picture button and the big recorder button select pages 0, 2 and
        // 1.
        click(main, R.id.video);
        assertEquals(0, main.mViewPager.getCurrentItem());
        click(main, R.id.picture);
        assertEquals(2, main.mViewPager.getCurrentItem());
        click(main, R.id.tab_recorder);
        assertEquals(1, main.mViewPager.getCurrentItem());
        assertEquals(R.id.recorder, main.mBottomBar.getCheckedRadioButtonId());

        int w = main.mViewPager.getWidth();
        assertTrue(w > 0);
        // Drags left and then right; the page stays at 1, so swipes don't change pages.
        drag(main.mViewPager, w * 0.9f, w * 0.1f);
        drag(main.mViewPager, w * 0.1f, w * 0.9f);
        assertEquals(1, main.mViewPager.getCurrentItem());
    }

    @Test
    public void backTwiceQuicklyLeaves() {
        MainActivity main = main();
        // The first press only shows a toast. A second press soon after it finishes the activity.
        main.onBackPressed();
        assertEquals(app.getString(R.string.press_exit), ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }

    @Test
    public void backPressesMoreThanOneAndAHalfSecondsApartToastAgain() throws Exception {
        MainActivity main = main();
        main.onBackPressed();
        Thread.sleep(1600); // the activity reads the wall clock
        // 1600 ms is just past the 1.5 s window, so this press counts as a first press again and
        // shows a second toast.
        main.onBackPressed();
        assertEquals(2, ShadowToast.shownToastCount());
        assertFalse(main.isFinishing());
    }

    @Test
    public void closeAppEventFinishesOnlyWhenClosing() {
        MainActivity main = main();
        // CloseAppEvent(false) leaves Main open; only true finishes it, once idle delivers the
        // event.
        RxBus.getDefault().post(new CloseAppEvent(false));
        idle();
        assertFalse(main.isFinishing());
        RxBus.getDefault().post(new CloseAppEvent(true));
        idle();
        assertTrue(main.isFinishing());
    }

    @Test
    public void permissionAnswerRunsTheUpgradeCheck() {
        // Cleared first, so the final assertion shows that Beta.init set it during this test.
        Beta.initProcessName = null;
        MainActivity main = main();
        ShadowActivity.PermissionsRequest r = shadowOf(main).getLastRequestedPermission();
        // The request covers four permissions in this order, and asList equality checks that order
        // too.
        assertEquals(Arrays.asList("android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.RECORD_AUDIO",
                "android.permission.READ_PHONE_STATE", "android.permission.CAMERA"), Arrays.asList(r.requestedPermissions));
        // CALLS_REAL_METHODS keeps every Beta static real except the stubbed checkUpgrade. The
        // mock ends with the try block.
        try (MockedStatic<Beta> beta = Mockito.mockStatic(Beta.class, Mockito.CALLS_REAL_METHODS)) {
            // Beta.init runs for real; the check itself would wait on Bugly's thread for a server.
            beta.when(() -> Beta.checkUpgrade(false, false)).thenAnswer(i -> null);
            // new int[4] is four PERMISSION_GRANTED answers, each 0.
            main.onRequestPermissionsResult(r.requestCode, r.requestedPermissions, new int[4]);
            idle();
            beta.verify(() -> Beta.checkUpgrade(false, false));
        }
        assertEquals(app.getPackageName(), Beta.initProcessName);
    }

    @RxSubscribe(observeOnThread = EventThread.MAIN)
    public void onShake(ShakeStopEvent event) {
        shakeEvents.add(event.open);
    }

    @Test
    public void switchesAreKeptAndShakeIsPosted() {
        SettingActivity s = settings();
        // Registered only after the activity is built, and unregistered in finally so later tests
        // don't feed this instance.
        RxBus.getDefault().register(this);
        try {
            // the boxes start as their readers default: end notice on, shake off
            assertTrue(s.<CheckBox>findViewById(R.id.endtoast).isChecked());
            assertFalse(s.<CheckBox>findViewById(R.id.shaketoend).isChecked());
            // Each click flips one box and its preference: end_notice becomes false, shake_stop
            // becomes true, and the screenshot tip is checked.
            click(s, R.id.endtoast);
            click(s, R.id.shaketoend);
            click(s, R.id.screenshottip);
            assertEquals(false, SharedPreferencesUtils.get(app, "end_notice", true));
            assertEquals(true, SharedPreferencesUtils.get(app, "shake_stop", false));
            s = settings(); // reopened, the boxes show what was kept
            assertFalse(s.<CheckBox>findViewById(R.id.endtoast).isChecked());
            assertTrue(s.<CheckBox>findViewById(R.id.shaketoend).isChecked());
            assertTrue(s.<CheckBox>findViewById(R.id.screenshottip).isChecked());
            // Turning shake off again posts false as the last event; the earlier click had already
            // posted true.
            click(s, R.id.shaketoend);
            assertEquals(false, SharedPreferencesUtils.get(app, "shake_stop", true));
            assertEquals(false, shakeEvents.get(shakeEvents.size() - 1));
            assertTrue(shakeEvents.contains(true));
        } finally {
            RxBus.getDefault().unregister(this);
        }
    }

    @Test
    public void countDownChoiceIsShownAndKept() {
        SettingActivity s = settings();
        TextView time = s.findViewById(R.id.settime);
        // The countdown shows 3s while count_down_time is unset.
        assertEquals("3s", time.getText().toString());
        click(s, R.id.settime);
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        RecyclerView list = dialog.findViewById(R.id.recycleview);
        // The dialog lists six choices, 0s to 5s, so child 5 picks 5.
        assertEquals(6, list.getChildCount());
        for (int i = 0; i < 6; i++) {
            assertEquals(i + "s", ((TextView) list.getChildAt(i)).getText().toString());
        }
        list.getChildAt(5).performClick();
        idle();
        assertEquals("5s", time.getText().toString());
        assertFalse(dialog.isShowing());
        assertEquals(5, SharedPreferencesUtils.get(app, "count_down_time", 3));
        // A freshly built SettingActivity reads the kept value of 5.
        assertEquals("5s", ((TextView) settings().findViewById(R.id.settime)).getText().toString());
    }

    @Test
    public void rateAndQqGroupStartTheirApps() {
        SettingActivity s = settings();
        click(s, R.id.score);
        Intent market = shadowOf(s).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, market.getAction());
        // The rate row opens the market details page for this package.
        assertEquals("market://details?id=" + app.getPackageName(), market.getDataString());
        click(s, R.id.joinqqgroup);
        Intent qq = shadowOf(s).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, qq.getAction());
        // The group link is URL-encoded and is checked only at its start and its end.
        assertTrue(qq.getDataString().startsWith("mqqopensdkapi://bizAgent/qm/qr?url="));
        assertTrue(qq.getDataString().endsWith("%26k%3DYOUR_QQ_GROUP_KEY"));
    }

    @Test
    public void withoutMarketOrQqTheUserIsTold() {
        SettingActivity s = settings();
        // With checkActivities(true), starting an intent that nothing resolves throws, and each
        // row then shows its toast.
        shadowOf(app).checkActivities(true);
        click(s, R.id.score);
        assertEquals(app.getString(R.string.no_market_app), ShadowToast.getTextOfLatestToast());
        click(s, R.id.joinqqgroup);
        assertEquals(app.getString(R.string.no_qq_app), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void updateAsksBetaForAnUpgrade() {
        SettingActivity s = settings();
        try (MockedStatic<Beta> beta = Mockito.mockStatic(Beta.class)) {
            click(s, R.id.update);
            // Under the plain mock every Beta static does nothing; verify checks that the
            // no-argument checkUpgrade was called.
            beta.verify(Beta::checkUpgrade);
        }
    }

    @Test
    public void bannerLoadsThroughToutiaoUnlessAdsAreOff() {
        ShadowLog.clear();
        SettingActivity s = settings();
        idle();
        // The banner is seen only through its failure log line, and the line carrying code=20001
        // counts as the request having been answered.
        assertTrue(toutiaoBannerAnswered());
        // No banner view is added for that answer.
        assertEquals(0, ((android.view.ViewGroup) s.findViewById(R.id.adlayout)).getChildCount());

        // A config with data.showad set to 1 is stored on AdvertHelper's instance. The next
        // SettingActivity then logs no banner answer.
        AdvertHelper.getInstance().setAdConfigBean(new Gson().fromJson("{\"data\":{\"showad\":1}}", AdConfigBean.class));
        ShadowLog.clear();
        settings();
        idle();
        assertFalse(toutiaoBannerAnswered());
    }

    private static boolean toutiaoBannerAnswered() {
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            // Both the message prefix and the code must match, so other log lines don't count.
            if (item.msg.startsWith("toutiao banner ad load fail") && item.msg.contains("code=20001")) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void aboutOpensFromSettingsShowsNameAndVersionAndBackCloses() {
        SettingActivity s = settings();
        click(s, R.id.about);
        Intent next = shadowOf(s).getNextStartedActivity();
        assertEquals(AboutActivity.class.getName(), next.getComponent().getClassName());
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class, next).setup().get();
        // The about page shows the app name followed by V and the version.
        assertEquals(app.getString(R.string.app_name) + "V1.0.0",
                ((TextView) about.findViewById(R.id.appname)).getText().toString());
        click(about, R.id.back);
        assertTrue(about.isFinishing());
        // Back only finishes the page and starts no other screen.
        assertNull(shadowOf(about).getNextStartedActivity());
    }
}
