/*
 * Foreground service that records the screen into an MP4 by mirroring a MediaProjection onto the
 * input surface of a MediaRecorder. A client binds, gets this instance from the binder, supplies a
 * projection and size through setMediaProject and setConfig, then calls startRecorder.
 * stopRecorder finalizes the file, releases the recorder and the virtual display, and resets the
 * float ball. While recording, one shared Timer counts seconds and sends each count on the RxBus
 * and through a main-thread Handler to the float ball. A shake detector is switched on by a stored
 * preference or a ShakeStopEvent, and a shake during recording stops it through the
 * RecorderHelper.
 */
package com.tormelor.screenrecorder.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.hardware.SensorManager;
import android.hardware.display.DisplayManager;
import android.hardware.display.VirtualDisplay;
import android.media.MediaRecorder;
import android.media.projection.MediaProjection;
import android.os.Binder;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Message;
import android.util.Log;
import android.view.View;

import com.threshold.rxbus2.RxBus;
import com.threshold.rxbus2.annotation.RxSubscribe;
import com.threshold.rxbus2.util.EventThread;
import com.tormelor.screenrecorder.R;
import com.tormelor.screenrecorder.bean.VideoBean;
import com.tormelor.screenrecorder.floatball.FloatBallHelper;
import com.tormelor.screenrecorder.recorder.RecorderHelper;
import com.tormelor.screenrecorder.rxbusevent.RecorderTimeEvent;
import com.tormelor.screenrecorder.rxbusevent.ShakeStopEvent;
import com.tormelor.screenrecorder.ui.activity.VideoEditorActivity;
import com.squareup.seismic.ShakeDetector;
import com.tormelor.screenrecorder.utils.AppUtils;
import com.tormelor.screenrecorder.utils.LoggerUtils;
import com.tormelor.screenrecorder.utils.MediaStoreUtils;
import com.tormelor.screenrecorder.utils.SDCardUtils;
import com.tormelor.screenrecorder.utils.SharedPreferencesUtils;
import com.tormelor.screenrecorder.video.VideoHelper;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 功能：录屏服务类
 */

public class RecorderService extends Service implements ShakeDetector.Listener {

	//录屏请求码
	public static final int RECORD_REQUEST_CODE = 101;
	//服务ID
	public static final int SERVICE_ID = 1;
	//通知渠道
	public static final String NOTIFICATION_CHANNEL = "com.recorder.notification.id";
	//录屏计时器
	public static final int RECORDER_TIME = 1;

	/**
	 * Created in onCreate around this service and handed to the float ball, so the float ball and
	 * shake stops go through the same helper.
	 */
	private RecorderHelper mRecorderHelper;
	/**
	 * Read only by initRecorder: when false, no audio source or encoder is set, so the file holds
	 * video only.
	 */
	private boolean isOpenMic = true;
	// 是否正在录屏
	private boolean mRunning = false;

	/**
	 * Must be set with setMediaProject before startRecorder; while it is null, startRecorder
	 * returns false.
	 */
	private MediaProjection mMediaProjection;
	/**
	 * Replaced by a new instance on every start, because a released MediaRecorder cannot be
	 * reused.
	 */
	private MediaRecorder mMediaRecorder;
	private VirtualDisplay mVirtualDisplay;

	/**
	 * Defaults used until setConfig; the same size goes to the encoder and to the virtual display,
	 * so the frames fit the surface.
	 */
	private int mWidth = 720;
	private int mHeight = 1080;
	/**
	 * Stays 0 until setConfig is called.
	 */
	private int mDpi;

	//当前视频的名字
	private String mCurrentFileName;

	//计时器
	private Timer mTimer = new Timer();
	/**
	 * Holds the current recording's task so stopRecorder can cancel it; the Timer itself lives
	 * until onDestroy.
	 */
	private TimerTask mTimerTask = null;
	//录制的时间
	private int mTotalTime = 0;

	private ShakeDetector mShakeDetector;

	/**
	 * Created on the thread running onCreate, which is the main thread, so handleMessage updates
	 * the float ball there; mServiceThread is started in onCreate and quit in onDestroy.
	 */
	private Handler mHandler;
	private HandlerThread mServiceThread;

	public RecorderService() {
	}

	@Override
	public IBinder onBind(Intent intent) {
		// Each bind gets a new binder, but every binder returns this same service instance.
		return new RecorderBinder();
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// START_STICKY asks the system to recreate the service after it is killed; the intent
		// itself is ignored.
		return Service.START_STICKY;
	}

	/**
	 * 功能：录屏binder类
	 */
	public class RecorderBinder extends Binder {
		public RecorderService getRecorderService() {
			return RecorderService.this;
		}
	}

	/**
	 * 功能：获取录屏辅助处理类
	 *
	 * @return
	 */
	public RecorderHelper getRecorderHelper() {
		return mRecorderHelper;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// Registers the @RxSubscribe method onShakeStop; it is unregistered in onDestroy.
		RxBus.getDefault().register(this);
		mRunning = false;
		mHandler = new MyHandler();

		mRecorderHelper = new RecorderHelper(this, this);
		//设置小球的录制器
		FloatBallHelper.getInstance().setRecorderHelper(mRecorderHelper);

		mServiceThread = new HandlerThread("service_thread",
				android.os.Process.THREAD_PRIORITY_BACKGROUND);
		mServiceThread.start();

		// Made here so that the first initRecorder has an instance to release.
		mMediaRecorder = new MediaRecorder();

		//添加前台服务
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			// From Android O a foreground notification needs a channel, so a low-importance
			// channel is created before startForeground.
			NotificationManager mNotificationManager =
					(NotificationManager) getSystemService(NOTIFICATION_SERVICE);
			NotificationChannel mChannel = new NotificationChannel(NOTIFICATION_CHANNEL,
					"recorder",
					NotificationManager.IMPORTANCE_LOW);
			mNotificationManager.createNotificationChannel(mChannel);
			Notification status = new Notification.Builder(this).setChannelId
					(NOTIFICATION_CHANNEL).build();
			startForeground(SERVICE_ID, status);
		} else {
			startForeground(SERVICE_ID, new Notification());
		}

		//判断，是否支持摇晃停止录屏功能
		boolean shake = (boolean) SharedPreferencesUtils.get(this, "shake_stop", false);

		// The "shake_stop" preference defaults to false, so shake detection is off until it is
		// turned on.
		if (shake) {
			initShake();
		}

	}

	/**
	 * 功能：摇晃停止事件处理
	 *
	 * @param event
	 */
	@RxSubscribe(observeOnThread = EventThread.MAIN)
	public void onShakeStop(ShakeStopEvent event) {
		// A null event is ignored; otherwise open true restarts the detector and false stops it.
		if (event == null) {
			return;
		} else {
			if (event.open) {
				initShake();
			} else {
				stopShake();
			}
		}
	}

	/**
	 * 功能：停止摇晃功能
	 */
	public void stopShake() {
		// Does nothing until initShake has created a detector.
		if (mShakeDetector != null) {
			mShakeDetector.stop();
		}
	}

	/**
	 * 功能：开启摇晃功能
	 */
	public void initShake() {
		// The detector already listening is stopped first, so only one ever listens.
		stopShake();
		SensorManager sensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
		mShakeDetector = new ShakeDetector(this);
		mShakeDetector.start(sensorManager);
	}

	@Override
	public void hearShake() {
		// Shakes while not recording are ignored.
		if (mRunning) {
			AppUtils.shake(50);
			// Through the helper, so the recorder tab and the video list hear of the stop too.
			mRecorderHelper.stopRecorder();
		}
	}

	//录屏时间处理
	static class MyHandler extends Handler {

		public MyHandler() {
		}

		@Override
		public void handleMessage(Message msg) {
			// Only RECORDER_TIME is handled; arg1 carries the elapsed seconds.
			switch (msg.what) {
				case RECORDER_TIME:
					FloatBallHelper.getInstance().updateTime(msg.arg1);
					break;
			}
		}
	}

	/**
	 * 功能：开始启动录屏
	 *
	 * @return
	 */
	public boolean startRecorder() {

		// Without a projection nothing can be mirrored, so the start fails; a second call while
		// recording returns true and does not restart.
		if (mMediaProjection == null) {
			return false;
		} else {
			if (isRunning()) {
				return true;
			} else {

				LoggerUtils.d("开始录屏=====================================");
				// If prepare fails, mRunning stays false and no display is created.
				if (!initRecorder()) {
					return false;
				}
				// The display must come after prepare, because the recorder's input surface exists
				// only once prepared, and before start so that frames arrive.
				createVirtualDisplay();
				mMediaRecorder.start();
				mRunning = true;

				//开始定时录屏时间
				mTotalTime = 0;

				// No delay and a 1000 ms period: the first tick runs at once, so the count reads 1
				// right after start, 2 one second later, and so on.
				mTimer.schedule(mTimerTask = getTimerTask(), 0, 1000);

				//更新
				FloatBallHelper.getInstance().updateFloatballIcon(getDrawable(R.drawable.icon_float_ball_recorde_bg));

				return true;
			}
		}

	}

	/**
	 * 功能：结束录屏
	 *
	 * @return
	 */
	public boolean stopRecorder() {
		Log.d("sr_dev", "结束录屏=====================================" + mCurrentFileName);
		// Acts only while recording, yet returns true either way, so the result does not show
		// whether anything was stopped.
		if (isRunning()) {
			// Cleared first, so the timer task stops counting before the recorder is torn down.
			mRunning = false;
			try {
				// An exception here (stop throws when nothing was recorded yet) skips the scan, but
				// the releases in finally and the float ball reset below still run.
				mMediaRecorder.setOnErrorListener(null);
				mMediaRecorder.setOnInfoListener(null);
				mMediaRecorder.setPreviewDisplay(null);
				mMediaRecorder.stop();
				MediaStoreUtils.updateMediaStore(this, mCurrentFileName);
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				mMediaRecorder.reset();
				mMediaRecorder.release();
				// Released in finally, so the display's surface is freed even when stop throws.
				mVirtualDisplay.release();
			}

			//重新设置小球的录屏icon和停止动画
			FloatBallHelper.getInstance().updateFloatballIcon(getDrawable(R.drawable.icon_float_ball_recorde_bg_normal));
			FloatBallHelper.getInstance().setInVisibilityFloatball();

			/**
			 * 更新开始录屏的菜单icon
			 */
			FloatBallHelper.getInstance().updateMenuIcon(
					FloatBallHelper.getInstance().mStart,
					R.drawable.icon_float_ball_start_recorde);

			// Cancels only this recording's task; the shared Timer stays usable for the next
			// start.
			if (mTimerTask != null) {
				mTimerTask.cancel();
			}

			// The "end_notice" preference defaults to true, so the preview shows unless it was
			// turned off.
			boolean open = (boolean) SharedPreferencesUtils.get(this, "end_notice", true);
			if (open) {
				//显示录屏结束的视频预览
				showDeskTopVideoView(mCurrentFileName);
			}

			LoggerUtils.d("停止录屏=================================" + mTotalTime);
		}

		return true;
	}

	/**
	 * 功能：录屏完成后，显示桌面effect
	 *
	 * @param videopath
	 */
	public void showDeskTopVideoView(String videopath) {
		// Shows the finished video in the float ball and wires its share, edit and delete buttons.
		FloatBallHelper.getInstance().showVideoView(videopath);
		// Share reads mCurrentFileName when clicked, while edit and delete use the videopath
		// captured here; nothing is shared if the file is gone.
		FloatBallHelper.getInstance().setVideoShareListener(v -> {
			LoggerUtils.d("分享视频=================================");
			List<VideoBean> list = new ArrayList<>();
			File file = new File(mCurrentFileName);
			if (file.exists()) {
				list.add(new VideoBean(mCurrentFileName,
						file.getName(),
						null,
						null,
						null));
				VideoHelper.seneVideo(getApplicationContext(), list);
			}
		});
		FloatBallHelper.getInstance().setVideoEditorListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				LoggerUtils.d("编辑视频=================================");
				VideoEditorActivity.start(getApplicationContext(), VideoHelper.createVideoBean(new File(videopath)));
			}
		});
		FloatBallHelper.getInstance().setVideoDeleteListener(v -> {
			FloatBallHelper.getInstance()
					.showDeleteDesktopDialog(getString(R.string.delete_video), videopath);
		});
	}


	/**
	 * 功能：获取定时器
	 *
	 * @return
	 */
	public TimerTask getTimerTask() {
		// A new task for each recording, because a cancelled TimerTask cannot be scheduled again.
		return new TimerTask() {
			@Override
			public void run() {
				// Runs on the Timer's own thread; this check stops the counting between the flag
				// being cleared and the task being cancelled.
				if (!mRunning) {
					return;
				}
				//累加1s
				mTotalTime++;

				//RxBus事件更新
				RxBus.getDefault().post(new RecorderTimeEvent(mTotalTime));

				//Handle事件更新
				Message message = mHandler.obtainMessage();
				// The same count goes to RxBus subscribers and, through the Handler, to the float
				// ball on the main thread.
				message.what = RECORDER_TIME;
				message.arg1 = mTotalTime;
				mHandler.sendMessage(message);
			}
		};
	}


	/**
	 * 功能：设置麦克录音
	 *
	 * @param isOpen
	 */
	public void setOpenMic(boolean isOpen) {
		// Takes effect at the next startRecorder, because only initRecorder reads it.
		isOpenMic = isOpen;
	}


	/**
	 * 功能：判断是否在录屏
	 *
	 * @return
	 */
	public boolean isRunning() {
		return mRunning;
	}

	/**
	 * 功能：设置录屏输出的工程
	 *
	 * @param projection
	 */
	public void setMediaProject(MediaProjection projection) {
		mMediaProjection = projection;
	}

	/**
	 * 功能：获取录屏输出的工程
	 *
	 * @return
	 */
	public MediaProjection getMediaProjection() {
		return mMediaProjection;
	}

	/**
	 * 功能：设置录屏相关的参数信息
	 *
	 * @param width
	 * @param height
	 * @param dpi
	 */
	public void setConfig(int width, int height, int dpi) {
		// Applied at the next startRecorder; a recording in progress keeps its size and dpi.
		mWidth = width;
		mHeight = height;
		mDpi = dpi;
	}


	/**
	 * 功能：服务销毁
	 */
	@Override
	public void onDestroy() {
		LoggerUtils.d("RecorderService=============================onDestroy");
		RxBus.getDefault().unregister(this);
		stopShake();
		// After cancel the Timer cannot schedule again, so this instance can record no more.
		mTimer.cancel();
		mServiceThread.quit();
		// No callback was registered here; the helper stops the projection in release.
		mMediaProjection = null;
		if (mRecorderHelper != null) {
			mRecorderHelper.release();
		}
		super.onDestroy();
	}

	/**
	 * 功能：初始化录屏的相关
	 */
	private boolean initRecorder() {
		// The recorder made in onCreate or by the last start is released before it is replaced.
		mMediaRecorder.release();
		mMediaRecorder = new MediaRecorder();
		if (isOpenMic) {
			// MediaRecorder needs the sources before the output format, and the format before the
			// output file and encoders; the calls below keep that order.
			mMediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC); //录音
		}
		mMediaRecorder.setVideoSource(MediaRecorder.VideoSource.SURFACE); // 录屏
		mMediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4); //输出格式
		// Each file is named SR_ plus the current epoch milliseconds and .mp4, so every start
		// writes a new file.
		mCurrentFileName = SDCardUtils.getVideoPath()
				+ "/SR_" + System.currentTimeMillis() + ".mp4";
		mMediaRecorder.setOutputFile(mCurrentFileName);
		mMediaRecorder.setVideoEncoder(MediaRecorder.VideoEncoder.H264); //视频的编码格式
		if (isOpenMic) {
			mMediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
		}
		// 5 * 1024 * 1024 = 5,242,880 bits per second, about 5 Mbit/s.
		mMediaRecorder.setVideoEncodingBitRate(5 * 1024 * 1024); // 比特
		mMediaRecorder.setVideoSize(mWidth, mHeight); //尺寸
		mMediaRecorder.setVideoFrameRate(30); //FPS
		try {
			// An IOException from prepare returns false, so startRecorder stops before creating a
			// display.
			mMediaRecorder.prepare();
			return true;
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		}
	}


	/**
	 * 功能：创建录屏对象
	 */
	private void createVirtualDisplay() {
		// AUTO_MIRROR mirrors the default display onto the recorder's surface at the configured
		// size and dpi; no callback or handler is passed.
		mVirtualDisplay = mMediaProjection.createVirtualDisplay("MainScreen", mWidth, mHeight, mDpi,
				DisplayManager.VIRTUAL_DISPLAY_FLAG_AUTO_MIRROR, mMediaRecorder.getSurface(),
				null, null);
	}


}
