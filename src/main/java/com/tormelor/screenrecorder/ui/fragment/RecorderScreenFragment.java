/*
 * Drives screen recording: the user picks a video size, toggles the microphone and the float ball,
 * and starts or stops recording through a RecorderHelper taken from a bound RecorderService.
 * onResume binds the service on every resume and onDestroy unbinds it; when the connection arrives
 * the helper is stored, this fragment becomes its listener, and the size, mic, button text and
 * float ball are refreshed. Mic and float-ball choices persist in shared preferences under
 * "mic_open" and "float_ball", the size through SettingUtils as 1, 2 or 3. Recording state reaches
 * the UI through the listener callbacks and RecorderTimeEvent bus events, which relabel the record
 * button with the elapsed time.
 */
package com.tormelor.screenrecorder.ui.fragment;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.support.constraint.ConstraintLayout;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnCheckedChanged;
import butterknife.OnClick;

import com.threshold.rxbus2.annotation.RxSubscribe;
import com.threshold.rxbus2.util.EventThread;
import com.tormelor.screenrecorder.R;
import com.tormelor.screenrecorder.bean.VideoSizeBean;
import com.tormelor.screenrecorder.floatball.FloatBallHelper;
import com.tormelor.screenrecorder.recorder.RecorderHelper;
import com.tormelor.screenrecorder.recorder.RecorderListener;
import com.tormelor.screenrecorder.recorder.VideoSizeType;
import com.tormelor.screenrecorder.rxbusevent.RecorderTimeEvent;
import com.tormelor.screenrecorder.service.RecorderService;
import com.tormelor.screenrecorder.ui.activity.SettingActivity;
import com.tormelor.screenrecorder.utils.DateUtils;
import com.tormelor.screenrecorder.utils.HandlerUtils;
import com.tormelor.screenrecorder.utils.LoggerUtils;
import com.tormelor.screenrecorder.utils.SettingUtils;
import com.tormelor.screenrecorder.utils.SharedPreferencesUtils;
import com.tormelor.screenrecorder.utils.TextViewUtils;

public class RecorderScreenFragment extends BaseFragment implements RecorderListener {

    @BindView(R.id.back)
    ImageView mSetting;
    @BindView(R.id.titleName)
    TextView mTitleName;
    @BindView(R.id.micbtn)
    TextView mMicBtn;
    @BindView(R.id.tabdisplay)
    RadioGroup mDisplayTab;
    @BindView(R.id.reocrder)
    TextView mRecorderBtn;
    @BindView(R.id.container)
    ConstraintLayout mRootView;
    @BindView(R.id.recorderparam)
    LinearLayout mRecorderParam;

    /**
     * Size sent to the helper; null until initVideoInfo first runs, and the size toggles check for
     * that.
     */
    private VideoSizeBean mVideoSize;
    /**
     * Filled only once a helper exists; the size toggles do nothing while it is null.
     */
    private DisplayMetrics mMetrics;
    /**
     * Copied from helper.isRunning on connect, on each time event and on a record click, and set
     * directly by the listener callbacks.
     */
    private boolean mIsRecording = false;
    private boolean mIsFloatOpen = false;
    private boolean mIsMicOpen = true;
    private CheckBox mFloatBtn;
    /**
     * Set when the user turns the float ball on with the checkbox; onResume then shows the ball
     * once the permission check passes.
     */
    private boolean isClickOpenFloatBall = false;

    private ServiceConnection mConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName className, IBinder service) {
            RecorderService.RecorderBinder binder = (RecorderService.RecorderBinder) service;
            // The helper comes from the service instance; registering this fragment as its
            // listener routes startRecorder and stopRecorder back here.
            mHelper = binder.getRecorderService().getRecorderHelper();
            mHelper.setRecorderListener(RecorderScreenFragment.this);
            // The float ball may have changed the microphone while the app was away.
            mIsMicOpen = (Boolean) SharedPreferencesUtils.get(mContext, "mic_open", true);
            // initVideoInfo must run first because it refreshes mIsRecording from the helper;
            // status 0 then shows the start label when idle, or the stop label with zero seconds
            // when running.
            initVideoInfo();
            setRecorderStatus(0);
            setMicButton();

            if (mIsRecording) {
                //录屏参数隐藏
                mRecorderParam.setVisibility(View.GONE);
            }

            // Runs on every connection, so the checkbox, its label and the ball are brought back
            // in line with the saved state.
            setFloatBallStates();
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
        }
    };

    private RecorderHelper mHelper;

    public static RecorderScreenFragment newInstance() {
        return new RecorderScreenFragment();
    }

    @Override
    public void initView(View view) {
        mTitleName.setText(R.string.app_name);
        mSetting.setImageResource(R.drawable.setting);
        // With nothing saved, the float ball starts off and the mic on.
        mIsFloatOpen = (Boolean) SharedPreferencesUtils.get(mContext, "float_ball", false);
        mIsMicOpen = (Boolean) SharedPreferencesUtils.get(mContext, "mic_open", true);
    }

    public void bindService() {
        // BIND_AUTO_CREATE creates the service if it is not running; any failure, such as no
        // attached activity, is printed and ignored.
        try {
            Intent intent = new Intent(getActivity(), RecorderService.class);
            getActivity().bindService(intent, mConnection, Context.BIND_AUTO_CREATE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void unBindService() {
        try {
            // Wrapped because unbindService throws IllegalArgumentException for a connection that
            // is not bound.
            getActivity().unbindService(mConnection);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void initVideoInfo() {
        // Stored values 1, 2 and 3 map to 480x720, 720x1280 and 1080x1920 and check the matching
        // tab; any other value leaves the type and size unset by this switch.
        int videoSize = SettingUtils.getVideoSize(mContext);
        mVideoSize = new VideoSizeBean();
        switch (videoSize) {
            case 1: //SD
                mVideoSize.videoSizeType = VideoSizeType.SIZE_VIDEO_SD;
                mVideoSize.width = 480;
                mVideoSize.height = 720;
                mDisplayTab.check(R.id.sdvideo);
                break;
            case 2://HD
                mVideoSize.videoSizeType = VideoSizeType.SIZE_VIDEO_HD;
                mVideoSize.width = 720;
                mVideoSize.height = 1280;
                mDisplayTab.check(R.id.hdvideo);
                break;
            case 3://FHD;
                mVideoSize.videoSizeType = VideoSizeType.SIZE_VIDEO_FHD;
                mVideoSize.width = 1080;
                mVideoSize.height = 1920;
                mDisplayTab.check(R.id.fhdvideo);
                break;
        }

        // Needs a bound helper and an activity context; dpi comes from the default display, e.g.
        // 480 on an xxhdpi screen.
        if (mHelper != null) {
            mMetrics = new DisplayMetrics();
            ((Activity) mContext).getWindowManager().getDefaultDisplay().getMetrics(mMetrics);
            mVideoSize.dpi = mMetrics.densityDpi;
            mHelper.setDisplaySize(mVideoSize);
            mHelper.setMic(mIsMicOpen);
            mIsRecording = mHelper.isRunning();
        }
    }

    public void setFloatBallStates() {
        LoggerUtils.d("悬浮窗权限===========================================" + FloatBallHelper.getInstance().checkPermission(getActivity()));
        mFloatBtn = mRootView.findViewById(R.id.floatbtn);
        // The saved state is applied before this call attaches its listener.
        mFloatBtn.setChecked(mIsFloatOpen);
        setFloatButton();
        // Each change toggles the flag, stores it and shows or hides the ball; hide is called only
        // while the ball is showing.
        mFloatBtn.setOnCheckedChangeListener((buttonView, isChecked) -> {
            mIsFloatOpen = !mIsFloatOpen;
            isClickOpenFloatBall = mIsFloatOpen;
            SharedPreferencesUtils.put(mContext, "float_ball", mIsFloatOpen);
            setFloatButton();

            if (mIsFloatOpen) {
                FloatBallHelper.getInstance().show(getActivity());
            } else {
                if (FloatBallHelper.getInstance().isShowing()) {
                    FloatBallHelper.getInstance().hide();
                }
            }
        });
        showFloatBall();
    }

    public void showFloatBall() {
        // The guard keeps a ball that is already showing from being shown again.
        if (mIsFloatOpen && !FloatBallHelper.getInstance().isShowing()) {
            FloatBallHelper.getInstance().show(getActivity());
        }
    }

    @RxSubscribe(observeOnThread = EventThread.MAIN)
    public void onRecorderTime(RecorderTimeEvent event) {
        // The state is re-read from the helper on every tick; with no helper it counts as stopped.
        mIsRecording = mHelper != null ? mHelper.isRunning() : false;
        if (event != null) {
            setRecorderStatus(event.time);
        }
    }

    private void setRecorderStatus(int time) {
        LoggerUtils.d("录屏时间=================================" + time);
        // With no bound button there is nothing to relabel; otherwise the text depends on
        // mIsRecording, with the running label formatted by DateUtils.second2Time.
        if (mRecorderBtn == null) {
            return;
        }
        if (!mIsRecording) {
            mRecorderBtn.setText(R.string.start_recorder);
        } else {
            mRecorderBtn.setText(getString(R.string.stop_recorder, DateUtils.second2Time(time)));
        }
    }

    private void setFloatButton() {
        if (mFloatBtn != null) {
            if (mIsFloatOpen) {
                mFloatBtn.setText(R.string.button_float_open);
            } else {
                mFloatBtn.setText(R.string.button_float_close);
            }
        }
    }

    public void setMicButton() {
        if (mIsMicOpen) {
            mMicBtn.setText(R.string.mic_open);
            TextViewUtils.setDrawable(mMicBtn, R.drawable.mic_open, TextViewUtils.TOP);
        } else {
            mMicBtn.setText(R.string.mic_close);
            TextViewUtils.setDrawable(mMicBtn, R.drawable.mic_close, TextViewUtils.TOP);
        }
    }

    @Override
    public int getLayoutRes() {
        return R.layout.fragment_screen_recorder;
    }

    @Override
    public void onResume() {
        // Binding happens before super.onResume on each resume, and the connection callback then
        // refreshes the UI.
        bindService();
        super.onResume();

        // The ball is shown here only after the user switched it on in this fragment and the
        // permission check passes; showFloatBall still requires mIsFloatOpen.
        if (isClickOpenFloatBall) {
            if (FloatBallHelper.getInstance().checkPermission(getActivity())) {
                showFloatBall();
            }
        }
    }

    @Override
    public void onDestroy() {
        unBindService();
        super.onDestroy();
    }

    @OnCheckedChanged({2131230856, R.id.sdvideo, R.id.hdvideo, R.id.fhdvideo})
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Each size acts only when its button becomes checked after setup: width, height and dpi
        // in the shared mVideoSize are updated, resent to the helper, and 1, 2 or 3 is stored.
        switch (buttonView.getId()) {
            case R.id.sdvideo:
                if (isChecked && mVideoSize != null && mHelper != null && mMetrics != null) {
                    LoggerUtils.d("you click 标清=====================" + isChecked);
                    mVideoSize.width = 480;
                    mVideoSize.height = 720;
                    mVideoSize.dpi = mMetrics.densityDpi;
                    mHelper.setDisplaySize(mVideoSize);
                    SettingUtils.setVideoSize(mContext, 1);
                }
                break;
            case R.id.hdvideo:
                if (isChecked && mVideoSize != null && mHelper != null && mMetrics != null) {
                    LoggerUtils.d("you click 高清=====================" + isChecked);
                    mVideoSize.width = 720;
                    mVideoSize.height = 1280;
                    mVideoSize.dpi = mMetrics.densityDpi;
                    mHelper.setDisplaySize(mVideoSize);
                    SettingUtils.setVideoSize(mContext, 2);
                }
                break;
            case R.id.fhdvideo:
                if (isChecked && mVideoSize != null && mHelper != null && mMetrics != null) {
                    LoggerUtils.d("you click 超清=====================" + isChecked);
                    mVideoSize.width = 1080;
                    mVideoSize.height = 1920;
                    mVideoSize.dpi = mMetrics.densityDpi;
                    mHelper.setDisplaySize(mVideoSize);
                    SettingUtils.setVideoSize(mContext, 3);
                }
                break;
        }
    }

    @OnClick({R.id.back, R.id.reocrder, R.id.micbtn})
    public void click(View view) {
        switch (view.getId()) {
            case R.id.back: {//点击设置
                SettingActivity.start(mContext);
            }
            break;
            case R.id.micbtn: {//点击是否打开麦克风
                // One toggle updates the helper if bound, the float ball's voice icon, the saved
                // preference and this button, so all of them show the same state.
                mIsMicOpen = !mIsMicOpen;
                if (mHelper != null) {
                    mHelper.setMic(mIsMicOpen);
                }

                int voiceIconRes = mIsMicOpen ? R.drawable.icon_float_ball_voice : R.drawable.icon_float_ball_voice_close;
                FloatBallHelper.getInstance().updateMenuIcon(FloatBallHelper.getInstance().mVoice, voiceIconRes);

                SharedPreferencesUtils.put(mContext, "mic_open", mIsMicOpen);
                setMicButton();
            }
            break;
            case R.id.reocrder://开启录屏
            {
                // With no helper nothing happens; without capture permission the permission flow
                // starts, otherwise an idle helper starts through the recorder activity and a
                // running one is stopped, mIsRecording taking stopRecorder's return value.
                if (mHelper != null) {
                    if (!mHelper.canStart()) {
                        //开始录屏窗口截屏权限
                        RecorderHelper.startActivityRorPermission(mContext);
                    } else {
                        if (mHelper != null) {
                            mIsRecording = mHelper.isRunning();
                            if (!mIsRecording) {
                                RecorderHelper.startRecorderActivity(mContext);
                            } else {
                                mIsRecording = mHelper.stopRecorder();
                            }
                        }
                    }
                }
            }
            break;
            default:
                break;
        }
    }

    /**
     * <p>
     * 开始录屏
     * </p>
     */
    @Override
    public void startRecorder() {
        //开始录屏了
        mIsRecording = true;

        // The button text is not changed here; the time events relabel it.
        if (mRecorderParam != null) {
            //录屏参数隐藏
            mRecorderParam.setVisibility(View.GONE);
        }
    }

    /**
     * <p>
     * 停止录屏
     *
     * </p>
     */
    @Override
    public void stopRecorder() {
        mIsRecording = false;
        //录屏参数显示
        if (mRecorderParam != null) {
            mRecorderParam.setVisibility(View.VISIBLE);
        }

        // After 100 ms the flag is cleared again and the button is set back to the start text,
        // overriding any time event handled in between.
        HandlerUtils.postDelayed(() -> {
            mIsRecording = false;
            setRecorderStatus(0);
        }, 100);
    }

    @Override
    protected boolean getRegisterRxBus() {
        return true;
    }

}
