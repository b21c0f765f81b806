/*
 * Coordinates screen recording and screenshots between the UI, a RecorderService and a Shotter. A
 * MediaProjection comes from the system capture-consent screen through either the recording flow
 * or the screenshot flow. Whichever flow runs first, its projection goes both to the service for
 * video and to a Shotter for stills. Recording calls go to the service and reach a
 * RecorderListener only on success. Finished screenshots come back through onShotFinish, which
 * refreshes the media store, posts an event and updates the floating ball on the main thread.
 */
package com.tormelor.screenrecorder.recorder;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.projection.MediaProjection;
import android.media.projection.MediaProjectionManager;
import android.os.Build;
import android.os.Looper;

import com.threshold.rxbus2.RxBus;
import com.tormelor.screenrecorder.application.MyApplication;
import com.tormelor.screenrecorder.bean.VideoSizeBean;
import com.tormelor.screenrecorder.floatball.FloatBallHelper;
import com.tormelor.screenrecorder.rxbusevent.ScreenShotEvent;
import com.tormelor.screenrecorder.rxbusevent.StopRecorderEvent;
import com.tormelor.screenrecorder.service.RecorderService;
import com.tormelor.screenrecorder.ui.activity.MainActivity;
import com.tormelor.screenrecorder.ui.activity.TransparentActivity;
import com.tormelor.screenrecorder.utils.HandlerUtils;
import com.tormelor.screenrecorder.utils.LoggerUtils;
import com.tormelor.screenrecorder.utils.MediaStoreUtils;
import com.tormelor.screenrecorder.utils.SDCardUtils;
import com.tormelor.screenrecorder.utils.SharedPreferencesUtils;
import com.tormelor.screenrecorder.utils.ToastUtils;

public class RecorderHelper implements Shotter.OnShotListener {

    public static final int RECORD_REQUEST_CODE = 101;
    public MediaProjection mMediaProjection;
    private MediaProjectionManager mProjectionManager;
    private RecorderService mRecorderService;
    private RecorderListener mListener;
    private VideoSizeBean mSizeBean;
    /**
     * Stays null until a projection exists; shotScreen uses this to decide whether consent must
     * still be obtained.
     */
    private Shotter mShotter;//截屏使用

    public RecorderHelper(Context context, RecorderService recorderService) {
        this.mContext = context;
        this.mRecorderService = recorderService;
        mProjectionManager = (MediaProjectionManager) mContext.getSystemService(Context.MEDIA_PROJECTION_SERVICE);
    }

    private Context mContext;

    /**
     * Replaces the context later used for toasts and for new Shotters; the projection manager
     * stays bound to the constructor's context.
     */
    public void setActivity(Context activity) {
        this.mContext = activity;
    }

    public Context getContext() {
        return this.mContext;
    }

    public static void startActivityRorPermission(Context context) {
        TransparentActivity.startActivityRorPermission(context);
    }

    public static void startRecorderActivity(Context context) {
        TransparentActivity.startRecorderActivity(context);
    }

    public void setRecorderService(RecorderService recorderService) {
        this.mRecorderService = recorderService;
    }

    /**
     * With no Shotter there is no projection for stills, so a transparent activity is started to
     * obtain one. Otherwise the file is named shot_ plus the current milliseconds under the photo
     * directory.
     */
    public void shotScreen() {
        if (mShotter == null) {
            TransparentActivity.startActivityRorShot(mContext);
        } else {
            String imgPath = SDCardUtils.getPhotoPath() + "/shot_" + System.currentTimeMillis() + ".jpg";
            mShotter.startScreenShot(RecorderHelper.this, imgPath);
        }
    }

    /**
     * The bean is stored even without a service, but width, height and dpi reach the service only
     * when both are present.
     */
    public void setDisplaySize(VideoSizeBean sizeBean) {
        this.mSizeBean = sizeBean;
        if (null != mRecorderService && null != mSizeBean) {
            mRecorderService.setConfig(sizeBean.width, sizeBean.height, sizeBean.dpi);
        }
    }

    public void setRecorderListener(RecorderListener recorderListener) {
        this.mListener = recorderListener;
    }

    public void setMic(boolean isOpen) {
        if (null != mRecorderService) {
            mRecorderService.setOpenMic(isOpen);
        }
    }

    public boolean isRunning() {
        return null == mRecorderService ? false : mRecorderService.isRunning();
    }

    /**
     * True only after one of the activity-result methods has given the service a projection.
     */
    public boolean canStart() {
        return null != mRecorderService && null != mRecorderService.getMediaProjection();
    }

    public boolean startRecorder() {
        boolean isSucess = false;
        if (null != mRecorderService) {
            isSucess = mRecorderService.startRecorder();
            if (isSucess && null != mListener) {
                mListener.startRecorder();
            }
        }
        return isSucess;
    }

    /**
     * Starts at true, so with no service the stop counts as a success, but no listener call or
     * StopRecorderEvent is sent.
     */
    public boolean stopRecorder() {
        boolean isSucess = true;
        if (null != mRecorderService) {
            isSucess = mRecorderService.stopRecorder();
            if (isSucess && null != mListener) {
                mListener.stopRecorder();
                RxBus.getDefault().post(new StopRecorderEvent(true));
            }
        }
        return isSucess;
    }

    /**
     * Shotter calls this from its background thread for the first shot and from the main thread
     * for later ones. The UI work therefore runs inline or is posted to the main thread.
     */
    @Override
    public void onShotFinish(final String imagePaht) {
        MediaStoreUtils.updateMediaStore(mContext, imagePaht);
        RxBus.getDefault().post(new ScreenShotEvent(true));
        LoggerUtils.d("载图完成=================================");
        // Defaults to true when the preference is unset and is passed to the shot preview.
        boolean isEndNotice = (boolean) SharedPreferencesUtils.get(MyApplication.getApplication(), "end_notice", true);
        if (Looper.getMainLooper() == Looper.myLooper()) {
            ToastUtils.showLong(mContext,"截图成功");
            FloatBallHelper.getInstance().showFloatViewAfterShot();
            FloatBallHelper.getInstance().showShotView(imagePaht,isEndNotice);
        } else {
            HandlerUtils.post(() -> {
                ToastUtils.showLong(mContext,"截图成功");
                FloatBallHelper.getInstance().showFloatViewAfterShot();
                FloatBallHelper.getInstance().showShotView(imagePaht,isEndNotice);
            });
        }
    }

    /**
     * Only MainActivity and TransparentActivity launch the consent intent, so any other activity
     * makes this a no-op.
     */
    public void requestRecorderPermission(Activity activity) {
        Intent captureIntent = mProjectionManager.createScreenCaptureIntent();
        if (activity instanceof MainActivity) {
            activity.startActivityForResult(captureIntent, RECORD_REQUEST_CODE);
        } else if (activity instanceof TransparentActivity) {
            activity.startActivityForResult(captureIntent, RECORD_REQUEST_CODE);
        }
    }

    /**
     * mRecorderService must already be set. If no Shotter exists yet, a new one reuses this
     * projection, so screenshots need no second consent.
     */
    public void onActivityResul(int resultCode, Intent data) {
        mMediaProjection = mProjectionManager.getMediaProjection(resultCode, data);
        mRecorderService.setMediaProject(mMediaProjection);
        mMediaProjection.registerCallback(new MyMediaProjectionCallback(), null);
        if (mShotter == null) {
            mShotter = new Shotter(mContext, mMediaProjection);
        }
    }

    /**
     * The new Shotter builds its own projection from the result and shoots at once. If the service
     * has none yet, it adopts that projection, so recording needs no further consent.
     */
    public void onShotActivityResult(int resultCode, Intent data) {
        mShotter = new Shotter(mContext, resultCode, data);
        shotScreen();
        if (!canStart()) {
            mMediaProjection = mShotter.getMediaProjection();
            mRecorderService.setMediaProject(mMediaProjection);
            mMediaProjection.registerCallback(new MyMediaProjectionCallback(), null);
        }
    }

    /**
     * Shotter.release also stops the projection it holds, before the one kept here is stopped.
     */
    public void release() {
        if (mShotter != null) {
            mShotter.release();
        }
        if (mMediaProjection != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                mMediaProjection.stop();
            }
        }
    }

    /**
     * Its onStop is empty, so a projection stopped from outside changes no state in this helper.
     */
    class MyMediaProjectionCallback extends MediaProjection.Callback {
        @Override
        public void onStop() {
        }
    }

}
