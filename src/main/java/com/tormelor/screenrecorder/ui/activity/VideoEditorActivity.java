/*
 * Plays one recorded video full-screen with a seek bar, a play/pause button, share and delete
 * actions, and an overlay menu that hides itself after a delay. On each onResume it reads the
 * video from the intent, as a file path when "type" is 2 or otherwise as a serialized VideoBean,
 * and probes it with MediaInfo. Only if that probe succeeds does it register a surface listener
 * that builds a MediaPlayer on the texture's surface. The volatile isPlaying flag is shared by the
 * main thread and the worker threads: it drives the once-a-second position poller and the delayed
 * menu hide, and clearing it ends the poller. isEnd marks completion, so the next press on the
 * start button rewinds instead of resuming.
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

import com.gyf.barlibrary.BarHide;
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

public class VideoEditorActivity extends BaseActivity {

    @BindView(R.id.currtime)
    TextView mCurrTime;
    @BindView(R.id.totaltime)
    TextView mTotalTime;
    @BindView(R.id.progress)
    SeekBar mProgress;
    @BindView(R.id.start)
    ImageView mStart;
    @BindView(R.id.menu)
    FrameLayout mMenuLayout;
    @BindView(R.id.videoview)
    TextureRenderView mVideoView;
    private MediaPlayer mediaPlayer;
    /**
     * Set to true only when MediaInfo.prepare succeeds; the surface callback checks it before
     * creating a player.
     */
    private boolean isSupport = false;
    /**
     * Written on the main thread and read by the worker loops that updataPlayTime and
     * delayedCloseMenu start, so it is volatile to keep those reads current.
     */
    private volatile boolean isPlaying = false;
    /**
     * Set by the completion listener and cleared by start(); while it is true the start button
     * seeks to 0 rather than toggling pause.
     */
    private boolean isEnd = false;
    private SurfaceTexture mSurfaceTexture;
    private VideoBean videoBean;
    private MediaInfo mMediaInfo;
    /**
     * False while the seek bar is being dragged, so a pending delayed hide leaves the menu on
     * screen during the drag.
     */
    private boolean canCloseMenu = true;

    /**
     * FLAG_ACTIVITY_NEW_TASK lets this be called with a context that is not an Activity.
     */
    public static void start(Context context, VideoBean videoBean) {
        //跳转ui
        Intent intent = new Intent(context, VideoEditorActivity.class);
        // This key must match the one initVideo reads when "type" is not 2.
        intent.putExtra("videobean", videoBean);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    protected void initImmersionBar() {
        ImmersionBar.with(this)
                .hideBar(BarHide.FLAG_HIDE_BAR)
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

    /**
     * Called from every onResume, so each resume re-reads the intent, re-probes the file and
     * installs the listeners again.
     */
    private void initVideo() {
        Intent intent = getIntent();
        if (intent != null) {
            // 兼容从外部文件进入的值
            int type = intent.getIntExtra("type", 0);
            if (type == 2) {
                String videopath = intent.getStringExtra("videopath");
                File file = new File(videopath);
                videoBean = VideoHelper.createVideoBean(file);
            } else {
                videoBean = (VideoBean) intent.getSerializableExtra("videobean");
            }
            if (videoBean == null) return;

            mMediaInfo = new MediaInfo(videoBean.filePath);
            if (mMediaInfo.prepare()) {
                // The seek bar works in whole seconds: the duration is truncated, so 65.8 becomes
                // a max of 65, and the poller and seekTo convert to and from milliseconds.
                int duration = (int) mMediaInfo.vDuration;
                mProgress.setMax(duration);
                mTotalTime.setText(DateUtils.second2TimeForAuto(duration));
                isSupport = true;
                mVideoView.setSurfaceTextureListener(new TextureView.SurfaceTextureListener() {
                    @Override
                    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
                        if (isSupport) {
                            mSurfaceTexture = surface;
                            // The texture is wrapped in a new Surface each time it becomes
                            // available, and play releases any earlier player before building a
                            // new one.
                            play(new Surface(mSurfaceTexture), videoBean.filePath);
                        }
                    }

                    @Override
                    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {

                    }

                    @Override
                    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
                        // Returning true lets the TextureView release the SurfaceTexture.
                        return true;
                    }

                    @Override
                    public void onSurfaceTextureUpdated(SurfaceTexture surface) {

                    }
                });
            } else {
                // With no surface listener no player is ever created, so the play, pause and seek
                // handlers, which check mediaPlayer for null, do nothing.
                ToastUtils.showLong(this, R.string.cant_play_video);
            }
            mProgress.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

                // Records whether playback was running when the drag began, so the player is
                // paused only in that case.
                private boolean playing;

                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    // Fires both for user drags and for the poller's setProgress calls; the value
                    // is in seconds.
                    mCurrTime.setText(DateUtils.second2TimeForAuto(progress));
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {
                    canCloseMenu = false;
                    playing = isPlaying;
                    if (mediaPlayer != null && playing) {
                        // Calls the player directly rather than pause(), so isPlaying stays true,
                        // the poller keeps running, and onStopTrackingTouch resumes playback.
                        mediaPlayer.pause();
                    }
                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                    canCloseMenu = true;
                    if (mediaPlayer != null) {
                        // Seconds to milliseconds: a progress of 42 seeks to 42000 ms.
                        mediaPlayer.seekTo(seekBar.getProgress() * 1000);
                        if (isPlaying) {
                            mediaPlayer.start();
                            // Restarts the hide timer after the drag so the menu can close again.
                            delayedCloseMenu();
                        }
                    }
                }
            });
        }
    }

    private void play(Surface surface, String path) {
        if (TextUtils.isEmpty(path)) return;
        // A surface that comes again replaces the player, so the old one is released.
        if (mediaPlayer != null) mediaPlayer.release();
        mediaPlayer = new MediaPlayer();
        mediaPlayer.reset();
        mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        // On completion this clears isPlaying, which ends the poller loop, and sets isEnd so the
        // next start press replays from the beginning.
        mediaPlayer.setOnCompletionListener(mp -> {
            LoggerUtils.d("播放完成==========================================");
            isPlaying = false;
            isEnd = true;
            setPlayButtonBackground(isPlaying);
        });
        try {
            mediaPlayer.setDataSource(path);
            mediaPlayer.setSurface(surface);
            // prepare() runs synchronously on the main thread; if it throws IOException, isPlaying
            // stays false and the button shows the start icon.
            mediaPlayer.prepare();
            // Hands the decoded width and height to the render view and asks for a new layout.
            mVideoView.setVideoSize(mediaPlayer.getVideoWidth(), mediaPlayer.getVideoHeight());
            mVideoView.requestLayout();
            start();
            updataPlayTime();
            delayedCloseMenu();
        } catch (IOException e) {
            e.printStackTrace();
            isPlaying = false;
        }
        // Runs after both success and failure, so the button always matches isPlaying.
        setPlayButtonBackground(isPlaying);
    }

    private void setPlayButtonBackground(boolean isPlaying) {
        if (mStart != null) {
            mStart.setBackgroundResource(isPlaying ? R.drawable.stop_white : R.drawable.start_white);
        }
    }

    /**
     * 更新时间和进度
     */
    private void updataPlayTime() {
        ThreadUtils.startThread(() -> {
            // This loop polls once a second until isPlaying turns false through pause, completion,
            // finish or destroy. Each tick posts its UI work to the main thread.
            while (isPlaying && mediaPlayer != null && mCurrTime != null) {
                runOnUiThread(() -> {
                    // A tick posted just before onDestroy would find the player released.
                    if (isDestroyed()) return;
                    // Milliseconds are turned into seconds and then one is added, so 4500 ms shows
                    // as 5 and position 0 shows as 1.
                    int currPosition = mediaPlayer.getCurrentPosition() / 1000 + 1;
                    mCurrTime.setText(DateUtils.second2TimeForAuto(currPosition));

                    updateProgress(currPosition);
                });
                try {
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void updateProgress(int currPosition) {
        if (mProgress != null) {
            // Clamps to 0 so the seek bar never receives a negative value.
            mProgress.setProgress(currPosition < 0 ? 0 : currPosition);
        }
    }

    private void setMenuLayout(int visibility) {
        // Changes visibility only when it differs, so repeated hide calls do nothing.
        if (mMenuLayout != null && mMenuLayout.getVisibility() != visibility) {
            mMenuLayout.setVisibility(visibility);
        }
    }

    /**
     * Each call starts its own thread that sleeps 3.5 s and hides the menu only if playback is
     * still running and no drag is in progress; timers started by earlier calls are not cancelled
     * and each checks the flags on its own.
     */
    private void delayedCloseMenu() {
        ThreadUtils.startThread(() -> {
            try {
                Thread.sleep(3500);
                LoggerUtils.d("播放状态==================是否播放========================" + isPlaying);
                if (isPlaying && canCloseMenu) {
                    runOnUiThread(() -> setMenuLayout(View.GONE));
                }
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        });
    }

    @Override
    public void finish() {
        // Clears the flag before finishing so the polling and hide threads stop acting.
        isPlaying = false;
        super.finish();
    }

    @Override
    protected void onResume() {
        // initVideo runs before super.onResume, on the first resume and on every later one.
        initVideo();
        super.onResume();
    }

    @Override
    protected int getLayoutView() {
        return R.layout.activity_editor_video;
    }

    @OnClick({R.id.back, R.id.start, R.id.share, R.id.delete, R.id.container, R.id.menu})
    public void click(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.container:
                // Tapping the video toggles the menu, and showing it starts a new hide timer.
                if (mMenuLayout.getVisibility() == View.VISIBLE) {
                    mMenuLayout.setVisibility(View.GONE);
                } else {
                    mMenuLayout.setVisibility(View.VISIBLE);
                    delayedCloseMenu();
                }
                break;
            case R.id.share:
                List<VideoBean> videoBeens = new ArrayList<>();
                // The share helper takes a list, so the single video is wrapped in one.
                videoBeens.add(videoBean);
                VideoHelper.seneVideo(this, videoBeens);
                break;
            case R.id.start:
                if (mediaPlayer != null) {
                    // After completion the button replays: it seeks to 0, starts again, and
                    // returns early so the pause/resume toggle below is skipped.
                    if (isEnd) {
                        LoggerUtils.d("重新播放==========================================");
                        if (mediaPlayer != null) {
                            mediaPlayer.seekTo(0);
                            start();
                        }
                        setPlayButtonBackground(isPlaying);
                        return;
                    }
                    if (isPlaying) {
                        LoggerUtils.d("暂停播放==========================================");
                        pause();
                    } else {
                        LoggerUtils.d("继续播放==========================================");
                        start();
                    }
                    setPlayButtonBackground(isPlaying);
                }
                break;
            case R.id.delete:
                // Playback is paused before the dialog appears and stays paused if the dialog is
                // cancelled.
                pause();
                setPlayButtonBackground(isPlaying);
                showDeleteVideoDialog(videoBean);
                break;
        }
    }

    private void pause() {
        // Does nothing when already paused, so it is safe to call from the delete path.
        if (mediaPlayer != null && isPlaying) {
            mediaPlayer.pause();
            isPlaying = false;
        }
    }

    private void start() {
        if (mediaPlayer != null) {
            mediaPlayer.start();
            isPlaying = true;
            isEnd = false;
            // Every start begins a new poller thread, whose loop runs while isPlaying is true.
            updataPlayTime();
        }
    }

    public void showDeleteVideoDialog(VideoBean videoBean) {
        MaterialDialog dialog = new MaterialDialog(this);
        dialog.setTitle(R.string.tips);
        dialog.setMessage(R.string.delete_sure);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setPositiveButton(getString(R.string.cancle), view -> dialog.dismiss());
        // The ensure button confirms the delete; the activity finishes and posts a
        // DeleteVideoEvent carrying the bean, and no file is deleted here.
        dialog.setNegativeButton(getString(R.string.ensure), view -> {
            dialog.dismiss();
            finish();
            RxBus.getDefault().post(new DeleteVideoEvent(true, videoBean));
        });
        dialog.show();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Also when destroyed without finish(): the polling loop ends before the player goes.
        isPlaying = false;
        if (mediaPlayer != null) {
            mediaPlayer.release();
        }
        // Removes the LanSong temporary directory each time this activity is destroyed.
        LanSongFileUtil.deleteDir(new File(LanSongFileUtil.TMP_DIR));
    }
}
