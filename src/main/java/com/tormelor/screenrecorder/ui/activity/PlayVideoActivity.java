/*
 * Plays one recorded video on a TextureView through a MediaPlayer, with a seek bar, elapsed and
 * total time labels, and an overlay menu that hides itself. Each onResume runs initVideo. It picks
 * the VideoBean from the intent, probes the file with MediaInfo and, if the file can be read,
 * waits for the view's surface before play builds the player. The flags isPlaying, isEnd and
 * canCloseMenu are shared with loops passed to ThreadUtils.startThread: a once-a-second poller
 * that moves the time label and seek bar, and a 3.5-second timer that hides the menu. start and
 * pause keep isPlaying matched to the player, and finish and onDestroy clear it so the poller
 * stops.
 */
package com.tormelor.screenrecorder.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.SurfaceTexture;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.text.TextUtils;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.gyf.barlibrary.ImmersionBar;
import com.lansosdk.videoeditor.LanSongFileUtil;
import com.lansosdk.videoeditor.MediaInfo;
import com.lansosdk.videoplayer.TextureRenderView;
import com.threshold.rxbus2.RxBus;
import com.tormelor.screenrecorder.R;
import com.tormelor.screenrecorder.bean.VideoBean;
import com.tormelor.screenrecorder.rxbusevent.DeleteVideoEvent;
import com.tormelor.screenrecorder.ui.dialog.MaterialDialog;
import com.tormelor.screenrecorder.utils.DateUtils;
import com.tormelor.screenrecorder.utils.LoggerUtils;
import com.tormelor.screenrecorder.utils.ThreadUtils;
import com.tormelor.screenrecorder.utils.ToastUtils;
import com.tormelor.screenrecorder.video.VideoHelper;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * 播放视频
 */

public class PlayVideoActivity extends BaseActivity {

    @BindView(R.id.videoview)
    TextureRenderView mVideoView;
    @BindView(R.id.start)
    ImageView mStart;
    @BindView(R.id.progress)
    SeekBar mProgress;
    @BindView(R.id.currtime)
    TextView mCurrTime;
    @BindView(R.id.totaltime)
    TextView mTotalTime;
    @BindView(R.id.menu)
    FrameLayout mMenuLayout;

    /**
     * Stays null until the first surface reaches play, so every user action checks it before
     * touching the player.
     */
    private MediaPlayer mediaPlayer;
    private VideoBean videoBean;
    /**
     * Set only when MediaInfo.prepare succeeds; onSurfaceTextureAvailable reads it before building
     * a player.
     */
    private boolean isSupport = false;
    private SurfaceTexture mSurfaceTexture;
    private MediaInfo mMediaInfo;
    /**
     * Volatile because the polling and menu-timer loops read it while the UI thread writes it.
     */
    private volatile boolean isPlaying = false;
    /**
     * Set by the completion listener and cleared by start, so that the next press of the start
     * button replays from zero instead of resuming.
     */
    private boolean isEnd = false;
    /**
     * False while the seek bar is being dragged, so the menu timer cannot hide the menu in the
     * middle of a drag.
     */
    private boolean canCloseMenu = true;

    /**
     * Puts the bean under "videobean" without a "type" extra, so initVideo reads it back through
     * its serializable branch.
     */
    public static void start(Context context, VideoBean videoBean) {
        Intent intent = new Intent(context, PlayVideoActivity.class);
        intent.putExtra("videobean", videoBean);
        context.startActivity(intent);
    }

    protected void initImmersionBar() {
        // Gives this screen a black bar with content fitted below the system bars; initView calls
        // it because isImmersionBarEnabled returns false.
        ImmersionBar.with(this)
                .fitsSystemWindows(true,R.color.black)
                .init();
    }

    @Override
    protected boolean isImmersionBarEnabled() {
        return false;
    }

    @Override
    protected void initView() {
        initImmersionBar();
    }

    private void initVideo() {
        Intent intent = getIntent();
        if (intent != null) {
            // Type 2 means the caller sent a raw path under "videopath" and the bean is built from
            // the file; any other value, including a missing extra (0), reads the "videobean"
            // extra.
            int type = intent.getIntExtra("type", 0);
            if (type == 2) {
                String videopath = intent.getStringExtra("videopath");
                File file = new File(videopath);
                videoBean = VideoHelper.createVideoBean(file);
            } else {
                videoBean = (VideoBean) intent.getSerializableExtra("videobean");
            }
            if (videoBean != null) {
                mMediaInfo = new MediaInfo(videoBean.filePath);
                if (mMediaInfo.prepare()) {
                    // The seek bar and labels work in whole seconds, so the cast truncates: a
                    // duration of 125.7 gives a max of 125.
                    int totalTime = (int)mMediaInfo.vDuration;
                    mProgress.setMax(totalTime);
                    mTotalTime.setText(DateUtils.second2TimeForAuto(totalTime));
                    isSupport = true;
                    mVideoView.setSurfaceTextureListener(new TextureView.SurfaceTextureListener() {
                        @Override
                        public void onSurfaceTextureUpdated(SurfaceTexture surface) {
                        }

                        @Override
                        public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
                        }

                        // Returning true lets the view release the SurfaceTexture.
                        @Override
                        public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
                            return true;
                        }

                        @Override
                        public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
                            if (isSupport) {
                                mSurfaceTexture = surface;
                                play(new Surface(mSurfaceTexture), videoBean.filePath);
                            }
                        }
                    });
                } else {
                    // On failure no surface listener is set and no player is ever made, but the
                    // seek bar listener below is still attached; its null checks leave dragging
                    // with only the label moving.
                    ToastUtils.showLong(this,R.string.cant_play_video);
                }
                mProgress.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                    boolean playing;

                    @Override
                    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                        mCurrTime.setText(DateUtils.second2TimeForAuto(progress));
                    }

                    @Override
                    public void onStartTrackingTouch(SeekBar seekBar) {
                        // Keeps the menu up while the thumb is held.
                        canCloseMenu = false;
                        playing = isPlaying;
                        if (mediaPlayer != null) {
                            if (playing) {
                                mediaPlayer.pause();
                            }
                        }

                    }

                    @Override
                    public void onStopTrackingTouch(SeekBar seekBar) {
                        canCloseMenu = true;
                        if (mediaPlayer != null) {
                            // Progress is in seconds and seekTo takes milliseconds, so 42 becomes
                            // 42000.
                            mediaPlayer.seekTo(seekBar.getProgress() * 1000);
                            // The pause at drag start leaves isPlaying set, so a video that was
                            // running resumes here and the menu timer restarts, while a paused one
                            // stays paused at the new spot.
                            if (isPlaying) {
                                mediaPlayer.start();
                                delayedCloseMenu();
                            }
                        }
                    }
                });
            }
        }
    }

    private void play(Surface surface, String path) {
        if (!TextUtils.isEmpty(path)) {
            // A surface that comes again replaces the player, so the old one is released.
            if (mediaPlayer != null) {
                mediaPlayer.release();
            }
            mediaPlayer = new MediaPlayer();
            mediaPlayer.reset();
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            // Clearing isPlaying ends the polling loop, and isEnd makes the start button restart
            // from zero.
            mediaPlayer.setOnCompletionListener(mp -> {
                LoggerUtils.d("播放完成==========================================");
                isPlaying = false;
                isEnd = true;
                setPlayButtonBackground(isPlaying);
            });
            try {
                mediaPlayer.setDataSource(path);
                mediaPlayer.setSurface(surface);
                mediaPlayer.prepare();
                // Sizes the render view to the video's own width and height so the frame keeps its
                // proportions.
                mVideoView.setVideoSize(mediaPlayer.getVideoWidth(), mediaPlayer.getVideoHeight());
                mVideoView.requestLayout();
                // start sets isPlaying before the polling loop and the menu timer begin, since
                // both of them check it.
                start();
                updataPlayTime();
                delayedCloseMenu();
            } catch (IOException e) {
                e.printStackTrace();
                // A file that cannot be opened leaves the player unstarted, and the line below
                // then shows the play icon.
                isPlaying = false;
            }
            setPlayButtonBackground(isPlaying);
        }
    }

    private void setPlayButtonBackground(boolean isStart) {
        if (mStart != null)
            mStart.setBackgroundResource(isStart ? R.drawable.stop_white : R.drawable.start_white);
    }

    /**
     * Polls once a second and posts each update to the UI thread. The loop ends once isPlaying
     * goes false, which happens on pause, completion, finish() or destroy.
     */
    private void updataPlayTime() {
        ThreadUtils.startThread(() -> {
            while (isPlaying && mediaPlayer != null && mCurrTime != null) {
                runOnUiThread(() -> {
                    // A tick posted just before onDestroy would find the player released.
                    if (isDestroyed()) {
                        return;
                    }
                    // Position is shown rounded up to the next second: at 2400 ms, 2400 / 1000 + 1
                    // gives 3.
                    int time = mediaPlayer.getCurrentPosition() / 1000 + 1;
                    mCurrTime.setText(DateUtils.second2TimeForAuto(time));
                    updateProgress(time);
                });
                try {
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * A negative value is clamped to 0 before it reaches the seek bar.
     */
    private void updateProgress(int progress) {
        if (mProgress != null)
            mProgress.setProgress(progress < 0 ? 0 : progress);
    }
    private void setMenuLayout(int visibility){
        // Only calls setVisibility when the state actually changes.
        if(mMenuLayout!=null&&mMenuLayout.getVisibility()!=visibility){
            mMenuLayout.setVisibility(visibility);
        }
    }
    private void delayedCloseMenu() {
        ThreadUtils.startThread(() -> {
            try {
                Thread.sleep(3500);
                LoggerUtils.d("播放状态==================是否播放========================"+isPlaying);
                // After the wait the menu hides only if playback is still running and no drag is
                // in progress; a pause during the wait leaves it visible.
                if(isPlaying&&canCloseMenu){
                    runOnUiThread(()-> setMenuLayout(View.GONE));
                }
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        });
    }

    @Override
    public void finish() {
        // Cleared before super.finish so the polling loop exits on its next check.
        isPlaying = false;
        super.finish();
    }

    @Override
    protected void onResume() {
        // Runs on every resume, so returning to the screen re-reads the intent, probes the file
        // again and re-registers both listeners; a new surface then makes play replace the old
        // player.
        initVideo();
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Also when destroyed without finish(): the polling loop ends before the player goes.
        isPlaying = false;
        if (mediaPlayer != null) {
            mediaPlayer.release();
        }
        // Removes the temporary directory of LanSongFileUtil when the screen goes away.
        LanSongFileUtil.deleteDir(new File(LanSongFileUtil.TMP_DIR));
    }

    @Override
    protected int getLayoutView() {
        return R.layout.activity_play_video;
    }

    /**
     * A click whose id matches none of the cases below falls through the switch with no effect.
     */
    @OnClick({2131230772, 2131230806, 2131231032, 2131231007, 2131230834, 2131230821})
    public void click(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.share:
                // The single bean is wrapped in a list because VideoHelper.seneVideo takes a list.
                List<VideoBean> list = new ArrayList<>();
                list.add(videoBean);
                VideoHelper.seneVideo(this, list);
                break;
            case R.id.delete:
                // Playback is paused while the confirmation dialog is open.
                pause();
                setPlayButtonBackground(isPlaying);
                showDeleteVideoDialog(videoBean);
                break;
            case R.id.start:
                if (mediaPlayer != null) {
                    // After completion the player sits at the end, so it is rewound to 0 before
                    // start.
                    if(isEnd){
                        LoggerUtils.d("重新播放==========================================");
                        if(mediaPlayer!=null){
                            mediaPlayer.seekTo(0);
                            start();
                        }
                    }else if (isPlaying) {
                        LoggerUtils.d("暂停播放==========================================");
                        pause();
                    }else{
                        LoggerUtils.d("继续播放==========================================");
                        start();
                    }
                    setPlayButtonBackground(isPlaying);
                }
                break;
            case R.id.container:
                // Tapping the video area toggles the menu, and showing it schedules the next
                // automatic hide.
                if (mMenuLayout.getVisibility() == View.VISIBLE) {
                    mMenuLayout.setVisibility(View.GONE);
                } else {
                    mMenuLayout.setVisibility(View.VISIBLE);
                    delayedCloseMenu();
                }
                break;

        }
    }

    /**
     * Does nothing when the player is missing or already paused, so isPlaying stays false.
     */
    private void pause(){
        if (mediaPlayer != null) {
            if (isPlaying) {
                mediaPlayer.pause();
                isPlaying = false;
            }
        }
    }
    /**
     * Starts a new polling loop each time, because the previous loop exits once isPlaying goes
     * false.
     */
    private void start(){
        if (mediaPlayer != null) {
            mediaPlayer.start();
            isPlaying = true;
            isEnd = false;
            updataPlayTime();
        }
    }

    //删除视频
    public void showDeleteVideoDialog(VideoBean videoBean) {
        MaterialDialog deleteDialog = new MaterialDialog(this);
        deleteDialog.setTitle(R.string.tips);
        deleteDialog.setMessage(R.string.delete_sure);
        deleteDialog.setCanceledOnTouchOutside(true);
        // The positive button carries the cancel label and only dismisses; the negative one
        // carries the confirm label and carries out the delete.
        deleteDialog.setPositiveButton(getString(R.string.cancle), v -> deleteDialog.dismiss());
        deleteDialog.setNegativeButton(getString(R.string.ensure), v -> {
            deleteDialog.dismiss();
            // This screen deletes nothing itself: it closes and posts a DeleteVideoEvent with true
            // and the bean.
            finish();
            RxBus.getDefault().post(new DeleteVideoEvent(true, videoBean));
        });

        deleteDialog.show();
    }
}
