/*
 * Invisible activity that binds RecorderService and, once connected, does one of three things
 * chosen by an intent extra: request recording permission, count down and start recording, or
 * request screen-capture permission and take a screenshot. The static starters put the action in
 * the extra and add FLAG_ACTIVITY_NEW_TASK. The system's answers come back in onActivityResult,
 * which hands them to RecorderHelper and then starts the countdown or finishes. The countdown
 * shows a number popup each second; at its end the activity finishes, CloseAppEvent is posted and
 * recording starts 500 ms later. Tapping the root cancels the countdown, and the service is
 * unbound in onDestroy.
 */
package com.tormelor.screenrecorder.ui.activity;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.projection.MediaProjectionManager;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.IBinder;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.gyf.barlibrary.ImmersionBar;
import com.threshold.rxbus2.RxBus;
import com.tormelor.screenrecorder.R;
import com.tormelor.screenrecorder.application.MyApplication;
import com.tormelor.screenrecorder.floatball.FloatBallHelper;
import com.tormelor.screenrecorder.recorder.RecorderHelper;
import com.tormelor.screenrecorder.rxbusevent.CloseAppEvent;
import com.tormelor.screenrecorder.service.RecorderService;
import com.tormelor.screenrecorder.utils.DensityUtil;
import com.tormelor.screenrecorder.utils.HandlerUtils;
import com.tormelor.screenrecorder.utils.LoggerUtils;
import com.tormelor.screenrecorder.utils.SharedPreferencesUtils;

/**
 * 透明界面，屏幕录制相关
 */
public class TransparentActivity extends BaseActivity {


    /**
     * Extra key holding one of the ACTION_ values; a missing extra is read as
     * ACTION_START_RECORDER.
     */
    public static final String INTENT_KEY_TRANSPARENT = "key_transparent_activity";
    /**
     * Request code for the screenshot capture intent, told apart in onActivityResult from
     * RecorderHelper.RECORD_REQUEST_CODE.
     */
    public static final int REQUEST_MEDIA_PROJECTION = 1102;
    public static final int ACTION_REQUEST_PERMISSION = 1;
    public static final int ACTION_START_RECORDER = 2;  //录屏
    public static final int ACTION_SCREEN_SHOT = 3;  //截屏
    @BindView(R.id.rootView)
    LinearLayout mRootView;
    private RecorderHelper mRecorderHelper;
    private MyCountDownTimer mCountDownTimer;

    /**
     * Read from the intent in initView and used only when the service connects.
     */
    private int action = ACTION_START_RECORDER;

    /**
     * Set only in onServiceConnected; until then mRecorderHelper is also null, which is why the
     * helper calls check it.
     */
    private RecorderService mRecorderService;


    public static void startActivityRorPermission(Context context) {
        Intent intent = new Intent(context, TransparentActivity.class);
        intent.putExtra(INTENT_KEY_TRANSPARENT, ACTION_REQUEST_PERMISSION);
        // NEW_TASK is required because the caller's context may not be an activity, for example a
        // service.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public static void startActivityRorShot(Context context) {
        Intent intent = new Intent(context, TransparentActivity.class);
        intent.putExtra(INTENT_KEY_TRANSPARENT, ACTION_SCREEN_SHOT);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public static void startRecorderActivity(Context context) {
        Intent intent = new Intent(context, TransparentActivity.class);
        intent.putExtra(INTENT_KEY_TRANSPARENT, ACTION_START_RECORDER);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    protected boolean registerRxBus() {
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // 去除标题栏
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        //无背景
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // A transparent background and no dimming leave the app behind fully visible, so only the
        // countdown popup shows.
        getWindow().setDimAmount(0f);
        // requestWindowFeature is only accepted before content is set, so the window setup stays
        // ahead of super.onCreate.
        super.onCreate(savedInstanceState);
    }

    @Override
    protected boolean isImmersionBarEnabled() {
        return false;
    }

    @Override
    protected void initView() {
        ImmersionBar.with(this)
                .statusBarColor(R.color.window_background)
                .init();
        // The action is read before binding so it is ready when the connection callback fires.
        action = getIntent().getIntExtra(INTENT_KEY_TRANSPARENT, ACTION_START_RECORDER);
        // Binding is asynchronous; the chosen action runs only in onServiceConnected.
        bindService();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        setIntent(intent);
        super.onNewIntent(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // The service is unbound before the base teardown runs.
        unBindService();
        super.onDestroy();
    }

    /**
     * 绑定服务
     */
    public void bindService() {
        Intent intent = new Intent(this, RecorderService.class);
        bindService(intent, mConnection, Context.BIND_AUTO_CREATE);
    }

    /**
     * 解绑服务
     */
    public void unBindService() {
        // unbindService throws when the connection is not bound, so the error is caught and only
        // printed.
        try {
            unbindService(mConnection);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * service连接
     */
    private ServiceConnection mConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName className, IBinder service) {
            // The cast relies on the service returning its RecorderBinder, which gives access to
            // the RecorderHelper used for every action.
            RecorderService.RecorderBinder binder = (RecorderService.RecorderBinder) service;
            mRecorderService = binder.getRecorderService();
            mRecorderHelper = mRecorderService.getRecorderHelper();
            switch (action) {
                case ACTION_REQUEST_PERMISSION:
                    requestRecorderPermission();
                    break;
                case ACTION_START_RECORDER:
                    startCountDown();
                    break;
                case ACTION_SCREEN_SHOT:
                    // The system's screen-capture consent screen is shown, and its answer arrives
                    // under REQUEST_MEDIA_PROJECTION.
                    MediaProjectionManager mediaProjectionManager = (MediaProjectionManager) TransparentActivity.this.getSystemService(MEDIA_PROJECTION_SERVICE);
                    startActivityForResult(mediaProjectionManager.createScreenCaptureIntent(), REQUEST_MEDIA_PROJECTION);
                    break;
                default:
                    break;
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {

        }
    };

    /**
     * 申请录屏权限
     */
    public void requestRecorderPermission() {
        if (mRecorderHelper != null) {
            mRecorderHelper.requestRecorderPermission(this);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 101: result of the recorder permission request
        if (requestCode == RecorderHelper.RECORD_REQUEST_CODE) {
            // Any refusal, missing data or unbound helper ends the activity without recording.
            if (resultCode == Activity.RESULT_OK && data != null && mRecorderHelper != null) {
                mRecorderHelper.onActivityResul(resultCode, data);
                startCountDown();
            } else {
                finish();
            }
        } else if (requestCode == REQUEST_MEDIA_PROJECTION) {
            // The float ball is shown again before the result is checked, so it comes back whether
            // the user accepted or not.
            FloatBallHelper.getInstance().showFloatViewAfterShot();
            if (resultCode == Activity.RESULT_OK && data != null && mRecorderHelper != null) {
                // The capture is handed over 150 ms later, and the activity finishes only after
                // that.
                HandlerUtils.postDelayed(() -> {
                    mRecorderHelper.onShotActivityResult(resultCode, data);
                    finish();
                }, 150);
            } else {
                finish();
            }
        }
    }

    /**
     * 开始倒数
     */
    public void startCountDown() {
        // The ball's start item shows the stop icon as soon as the countdown begins.
        FloatBallHelper.getInstance().updateMenuIcon(FloatBallHelper.getInstance().mStart, R.drawable.icon_float_ball_stop_recorde);
        // Delay in seconds from preferences, default 3: a value of 3 makes a 3000 ms timer, and 0
        // or less starts recording immediately.
        int countDownTime = (Integer) SharedPreferencesUtils.get(this, "count_down_time", 3);
        if (countDownTime <= 0) {
            startRecorder();
        } else {
            mCountDownTimer = new MyCountDownTimer(countDownTime * 1000);
            mCountDownTimer.start();
        }
    }

    /**
     * 开始录屏任务
     */
    public void startRecorder() {
        // The activity finishes and CloseAppEvent is posted first; recording begins 500 ms later.
        finish();
        RxBus.getDefault().post(new CloseAppEvent(true));
        HandlerUtils.postDelayed(() -> mRecorderHelper.startRecorder(), 500);
    }

    /**
     * 倒计时
     */
    class MyCountDownTimer extends CountDownTimer {
        public MyCountDownTimer(int millisInFuture) {
            super(millisInFuture, 1000);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Rounding up shows 3, 2, 1: 2999 ms gives 3 and 1999 ms gives 2.
            int count = (int) Math.ceil((double) millisUntilFinished / 1000);
            // A failing popup is caught so the countdown keeps running.
            try {
                showCountDownPopup(mRootView, count);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onFinish() {
            LoggerUtils.d("count down finish=======================================");
            startRecorder();
        }
    }

    public void showCountDownPopup(View rootView, int countDown) {
        View contentView = LayoutInflater.from(MyApplication.getApplication()).inflate(R.layout.text_count_down_pop, null, false);
        TextView countDownText = contentView.findViewById(R.id.countdown);
        countDownText.setText(String.valueOf(countDown));
        int popWidth = DensityUtil.dip2px(contentView.getContext(), 150);
        // A 150 dp square popup created focusable.
        final PopupWindow pw = new PopupWindow(contentView, popWidth, popWidth, true);
        // 设置popWindow的背景，这个是为了点击“返回Back”也能使其消失，并且并不会影响你的背景
        pw.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        pw.setOutsideTouchable(true);
        //设置是否可以触摸PopupWindow
        pw.setTouchable(true);
        pw.setAnimationStyle(R.style.pop_animation);
        // Centered, then moved 200 pixels down.
        pw.showAtLocation(rootView, Gravity.CENTER, 0, 200);
        // Dismissed after 800 ms, before the next tick at 1000 ms, so popups do not pile up.
        HandlerUtils.postDelayed(() -> pw.dismiss(), 800);
    }

    /**
     * 按钮点击事件
     */
    @OnClick({R.id.rootView})
    public void click(View view) {
        // Only the root view is bound to this handler.
        switch (view.getId()) {
            case R.id.rootView:
                // Tapping anywhere on the transparent root closes the activity. A running countdown
                // is cancelled, so no recording starts, and the ball's start item shows start again.
                if (mCountDownTimer != null) {
                    mCountDownTimer.cancel();
                    FloatBallHelper.getInstance().updateMenuIcon(FloatBallHelper.getInstance().mStart, R.drawable.icon_float_ball_start_recorde);
                }
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public void finish() {
        super.finish();
    }

    @Override
    protected int getLayoutView() {
        return R.layout.activity_transparent;
    }

}
