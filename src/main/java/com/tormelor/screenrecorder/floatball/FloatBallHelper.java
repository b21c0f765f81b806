/*
 * Puts a floating ball on screen, through a third-party floating-ball library, with a four-item
 * menu: start or stop recording, take a screenshot, return to the main screen, and switch the
 * microphone. The menu is built once, when the lazily made single instance is constructed.
 * Recording, screenshot and mic actions work only after setRecorderHelper has supplied a
 * RecorderHelper; until then they mostly just close the menu. Most public methods pass through to
 * the FloatBallManager and do nothing when it is null. After a screenshot, the view, share, edit
 * and delete buttons act on the manager's current shot path; delete asks first and then posts
 * RxBus events.
 */
package com.tormelor.screenrecorder.floatball;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.support.annotation.DrawableRes;
import android.view.View;

import com.huxq17.floatball.libarary.FloatBallManager;
import com.huxq17.floatball.libarary.floatball.FloatBall;
import com.huxq17.floatball.libarary.floatball.FloatBallCfg;
import com.huxq17.floatball.libarary.menu.FloatMenu;
import com.huxq17.floatball.libarary.menu.FloatMenuCfg;
import com.huxq17.floatball.libarary.menu.MenuItem;
import com.huxq17.floatball.libarary.utils.DensityUtil;
import com.threshold.rxbus2.RxBus;
import com.tormelor.screenrecorder.R;
import com.tormelor.screenrecorder.application.ActivitiesManager;
import com.tormelor.screenrecorder.application.MyApplication;
import com.tormelor.screenrecorder.bean.PhotoBean;
import com.tormelor.screenrecorder.floatball.permission.FloatPermissionManager;
import com.tormelor.screenrecorder.recorder.RecorderHelper;
import com.tormelor.screenrecorder.rxbusevent.DeleteScreenShotEvent;
import com.tormelor.screenrecorder.rxbusevent.StopRecorderEvent;
import com.tormelor.screenrecorder.rxbusevent.UpdataVideoListEvent;
import com.tormelor.screenrecorder.ui.activity.BigImageActivity;
import com.tormelor.screenrecorder.ui.activity.EditorPhotoActivity;
import com.tormelor.screenrecorder.ui.activity.MainActivity;
import com.tormelor.screenrecorder.ui.activity.TransparentActivity;
import com.tormelor.screenrecorder.utils.DateUtils;
import com.tormelor.screenrecorder.utils.DrawableUtils;
import com.tormelor.screenrecorder.utils.FileUtils;
import com.tormelor.screenrecorder.utils.LoggerUtils;
import com.tormelor.screenrecorder.utils.ShareFileUtils;
import com.tormelor.screenrecorder.utils.SharedPreferencesUtils;
import com.tormelor.screenrecorder.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class FloatBallHelper {
    /**
     * Set once by getInstance and never cleared, so the ball and its menu live as long as the
     * process.
     */
    private static FloatBallHelper instance = null;

    private FloatBallManager mFloatballManager;
    /**
     * Kept public so callers can hand these items to updateMenuIcon when recorder or mic state
     * changes outside the menu.
     */
    public  MenuItem         mStart        = null;
    public  MenuItem         mScreenShot   = null;
    public  MenuItem         mHome         = null;
    public  MenuItem         mVoice        = null;
    /**
     * Stays null until setRecorderHelper is called; every menu action reads it at click time, not
     * when the menu is built.
     */
    private RecorderHelper   mHelper;

    private FloatPermissionManager mFloatPermissionManager;

    private FloatBallHelper() {
        initFloatBall();
    }

    /**
     * The first call builds the manager and the menu. The second null check inside the lock stops
     * two threads from both constructing an instance.
     */
    public static FloatBallHelper getInstance() {
        if (instance == null) {
            synchronized (FloatBallHelper.class) {
                if (instance == null) {
                    instance = new FloatBallHelper();
                }
            }
        }
        return instance;
    }

    public void setRecorderHelper(RecorderHelper helper) {
        mHelper = helper;
    }

    public RecorderHelper getRecorderHelper() {
        return mHelper;
    }

    private void initFloatBall() {
        // The ball size is 45 dp converted to pixels for the application's screen density, so the
        // ball looks the same size on any display.
        int size = DensityUtil.dip2px(MyApplication.getApplication(), 45);
        Drawable defulatFloatDrawable = MyApplication.getApplication().getResources()
                .getDrawable(R.drawable.icon_float_ball_recorde_bg_normal);
        FloatBallCfg ballCfg = new FloatBallCfg(size, defulatFloatDrawable, FloatBallCfg.Gravity.RIGHT_CENTER);
        // Set to false so the ball stays fully visible instead of sliding half off the screen
        // edge.
        ballCfg.setHideHalfLater(false);
        int menuSize = DensityUtil.dip2px(MyApplication.getApplication(), 180);
        int menuItemSize = DensityUtil.dip2px(MyApplication.getApplication(), 35);
        // The menu is laid out in a 180 dp area, and each item icon is 35 dp.
        FloatMenuCfg menuCfg = new FloatMenuCfg(menuSize, menuItemSize);
        mFloatballManager = new FloatBallManager(MyApplication.getApplication(), ballCfg, menuCfg);
        mFloatballManager.setOnFloatBallClickListener(() -> {
            LoggerUtils.d("click=================================float ball");
        });
        // Must run after mFloatballManager is assigned, because addFloatMenuItem adds its items to
        // that manager and builds the menu.
        addFloatMenuItem();
        mFloatballManager.setOnFloatMenuStateChangeListener(new FloatMenu.OnFloatMenuStateChangeListener() {
            @Override
            public void onOpen() {

            }

            @Override
            public void onClose() {
                // Each time the menu closes, TransparentActivity is passed to
                // ActivitiesManager.moveSpecialActivity.
                ActivitiesManager.getInstance().moveSpecialActivity(TransparentActivity.class);

            }
        });
    }

    public void updateFloatballIcon(Drawable drawable) {
        if (mFloatballManager != null) {
            mFloatballManager.updataFloatBallIcon(drawable);
        }
    }

    public void showVideoView(String videopath) {
        if (mFloatballManager != null) {
            mFloatballManager.showVideoView(videopath);
        }
    }

    public void setVideoShareListener(View.OnClickListener listener) {
        if (mFloatballManager != null) {
            mFloatballManager.setVideoShareListener(listener);
        }
    }

    public void setVideoEditorListener(View.OnClickListener listener) {
        if (mFloatballManager != null) {
            mFloatballManager.setVideoEditorListener(listener);
        }
    }


    public void setVideoDeleteListener(View.OnClickListener listener) {
        if (mFloatballManager != null) {
            mFloatballManager.setVideoDeleteListener(listener);
        }
    }

    public void showShotView(String path, boolean showDeskTop) {
        if (mFloatballManager != null) {
            mFloatballManager.showShotView(path, showDeskTop);
        }
    }

    public void showFloatViewAfterShot() {
        if (mFloatballManager != null) {
            mFloatballManager.showFloatViewAfterShot();
        }
    }

    /**
     * Reports false when there is no manager, rather than failing.
     */
    public boolean isShowing() {
        if (mFloatballManager != null) {
            return mFloatballManager.isShowing();
        }
        return false;

    }


    /**
     * Shows the ball and resets the start item's icon from the recorder's current state. This
     * corrects the icon built in the constructor, where mHelper was still null. With no helper
     * set, the icon is the start-recording one.
     */
    public void show(Activity activity) {
        boolean isRunning = false;
        if (mHelper != null) {
            isRunning = mHelper.isRunning();
        }
        if (!checkPermission(activity)) {
        }
        if (mFloatballManager != null) {
            // Registers the permission callbacks before show(), so the library can check or
            // request overlay permission with this activity.
            setFloatPermission(activity);
            mFloatballManager.show();
        }
        // Runs even when the manager is null; updateMenuIcon skips the update in that case.
        updateMenuIcon(mStart,
                isRunning ? R.drawable.icon_float_ball_stop_recorde : R.drawable.icon_float_ball_start_recorde);

    }


    public void hide() {
        if (mFloatballManager != null) {
            mFloatballManager.hide();
        }
    }


    /**
     * Makes the ball's text visible, then sets it to the second count t formatted by
     * DateUtils.second2TimeFor2.
     */
    public void updateTime(int t) {
        if (mFloatballManager != null) {
            FloatBall floatBall = mFloatballManager.getFloatBall();
            if (floatBall != null) {
                floatBall.setFloatTextVisibility(View.VISIBLE);
                floatBall.setFloatText(DateUtils.second2TimeFor2(t));
            }
        }
    }


    /**
     * Empties the text before hiding it, so a stale time cannot reappear when updateTime shows it
     * again.
     */
    public void setInVisibilityFloatball() {
        if (mFloatballManager != null) {
            FloatBall floatBall = mFloatballManager.getFloatBall();
            if (floatBall != null) {
                floatBall.setFloatText("");
                floatBall.setFloatTextVisibility(View.INVISIBLE);
            }
        }
    }

    public void updateMenuIcon(MenuItem menuItem, @DrawableRes int id) {
        // A resource id of 0 or less is not a valid Android resource, so such calls do nothing. So
        // do calls with a null item or before the manager exists.
        if (menuItem != null && id > 0 && mFloatballManager != null) {
            mFloatballManager.updateMenuIcon(menuItem, DrawableUtils.getDrawable(id));
        }
    }


    public void showDeleteDesktopDialog(String msg, String path) {
        if (mFloatballManager != null) {
            // Runs only on confirm. It deletes the file in the background, posts
            // DeleteScreenShotEvent(true) and UpdataVideoListEvent so the picture and video lists
            // refresh, then shows a toast.
            mFloatballManager.showDeskTopDialog(msg, v -> {
                LoggerUtils.d("===========================================点击了确定删除");
                FileUtils.deleteFileForBackground(path);
                RxBus.getDefault().post(new DeleteScreenShotEvent(true));
                RxBus.getDefault().post(new UpdataVideoListEvent());
                ToastUtils.showShort(MyApplication.getApplication(), "已删除");
            });
        }
    }


    public void closeFloatViewForShot() {
        if (mFloatballManager != null) {
            mFloatballManager.closeFloatViewForShot();
        }
    }


    /**
     * Called only from the constructor, before setRecorderHelper can run, so mHelper is null here
     * and the start item always begins with the start-recording icon.
     */
    private void addFloatMenuItem() {
        Drawable icon;
        boolean isRunning = false;
        if (mHelper != null) {
            isRunning = mHelper.isRunning();
        }
        if (isRunning) {//正在录屏
            icon = DrawableUtils.getDrawable(R.drawable.icon_float_ball_stop_recorde);
        } else {
            icon = DrawableUtils.getDrawable(R.drawable.icon_float_ball_start_recorde);
        }
        mStart = new MenuItem(icon) {
            @Override
            public void action() {
                // Closes the menu first, so it is gone whether recording starts, permission is
                // requested, or nothing happens.
                mFloatballManager.closeMenu();
                boolean isRunning = false;
                if (mHelper != null) {
                    isRunning = mHelper.isRunning();
                }
                LoggerUtils.d("isRunning=============================" + isRunning);
                if (!isRunning) {//启动录屏
                    if (mHelper != null) {
                        // If canStart is false, the permission activity opens instead, and the
                        // icon stays as it is.
                        if (mHelper.canStart()) {
                            RecorderHelper.startRecorderActivity(mHelper.getContext());
                            RxBus.getDefault().post(new StopRecorderEvent(false));
                            // Switches the icon to stop right after launching the recorder
                            // activity, without waiting to learn whether recording actually began.
                            updateMenuIcon(mStart, R.drawable.icon_float_ball_stop_recorde);
                        } else {
                            RecorderHelper.startActivityRorPermission(mHelper.getContext());
                        }
                    }
                } else {//停止录屏
                    if (mHelper != null) {
                        mHelper.stopRecorder();
                    }
                    // Switches the icon back to start even when no helper is set.
                    updateMenuIcon(mStart, R.drawable.icon_float_ball_start_recorde);
                }
            }
        };
        mScreenShot = new MenuItem(DrawableUtils.getDrawable(R.drawable.icon_float_ball_screenshot)) {
            @Override
            public void action() {
                // Closes the float view and the menu before the shot is scheduled.
                ActivitiesManager.getInstance().moveSpecialActivity(TransparentActivity.class);
                mFloatballManager.closeFloatViewForShot();
                mFloatballManager.closeMenu();
                if (mHelper != null) {
                    // Posts the capture 150 ms later on a Handler bound to the calling thread's
                    // looper, so the shot runs after these close calls have been issued.
                    new Handler().postDelayed(() -> mHelper.shotScreen(), 150);
                    // The four result listeners are set again on every screenshot. Each reads
                    // getCurrentShotPath when clicked, so it acts on the newest shot.
                    mFloatballManager.setCheckBigImageListener(v -> {
                        LoggerUtils.d("===========================================点击了查看");
                        BigImageActivity.start(MyApplication.getApplication(), mFloatballManager.getCurrentShotPath());
                    });
                    mFloatballManager.setShareListener(v -> {
                        LoggerUtils.d("===========================================点击了分享");
                        List<PhotoBean> shareList = new ArrayList<>();
                        shareList.add(new PhotoBean(mFloatballManager.getCurrentShotPath(), 1));
                        ShareFileUtils.senePhoto(MyApplication.getApplication(), shareList);
                    });
                    mFloatballManager.setEditorListener(v -> {
                        LoggerUtils.d("===========================================点击了编辑");
                        EditorPhotoActivity.start(MyApplication.getApplication(), mFloatballManager.getCurrentShotPath());
                    });

                    // Delete does not remove the file at once; it opens the confirm dialog from
                    // showDeleteDesktopDialog with the current path.
                    mFloatballManager.setdeleteListener(v -> {//删除截图
                        showDeleteDesktopDialog(MyApplication.getApplication().getString(R.string.delete_shot),
                                mFloatballManager.getCurrentShotPath());
                    });
                }
            }
        };
        mHome = new MenuItem(DrawableUtils.getDrawable(R.drawable.icon_float_ball_home)) {
            @Override
            public void action() {
                mFloatballManager.closeMenu();
                // Starts MainActivity only when the activity count is zero. Either way,
                // moveSpecialActivity is then called with TransparentActivity.
                if (MyApplication.getActivityCount() == 0) {//回到主界面
                    MainActivity.start();
                    LoggerUtils.d("===========================================回到主界面");
                }
                ActivitiesManager.getInstance().moveSpecialActivity(TransparentActivity.class);
            }
        };
        // The mic preference defaults to true (on) when it was never saved. The stored value picks
        // the icon the voice item starts with.
        boolean open = (boolean) SharedPreferencesUtils.get(MyApplication.getApplication(), "mic_open", true);
        Drawable voiceIcon;
        if (open) {
            voiceIcon = DrawableUtils.getDrawable(R.drawable.icon_float_ball_voice);
        } else {
            voiceIcon = DrawableUtils.getDrawable(R.drawable.icon_float_ball_voice_close);
        }
        mVoice = new MenuItem(voiceIcon) {
            @Override
            public void action() {
                boolean isRunning = false;
                if (mHelper != null) {
                    isRunning = mHelper.isRunning();
                }
                // While recording, the mic cannot be changed; a toast explains this and the menu
                // stays open. mHelper is non-null here, since isRunning can only be true when it
                // is set.
                if (isRunning) {
                    ToastUtils.showShort(mHelper.getContext(), R.string.recording_not_setting);
                } else {
                    // Reads the saved value again instead of using the one captured at build time.
                    // Each click therefore flips what is stored: true becomes false and the
                    // closed-mic icon, false becomes true and the open-mic icon.
                    boolean open = (boolean) SharedPreferencesUtils
                            .get(MyApplication.getApplication(), "mic_open", true);
                    if (open) {
                        open = false;
                        updateMenuIcon(mVoice, R.drawable.icon_float_ball_voice_close);
                    } else {
                        open = true;
                        updateMenuIcon(mVoice, R.drawable.icon_float_ball_voice);
                    }
                    if (mHelper != null) {
                        mHelper.setMic(open);
                    }
                    // Saves the new value after the helper is updated, so the next click and the
                    // next build of this menu start from it.
                    SharedPreferencesUtils.put(MyApplication.getApplication(), "mic_open", open);
                    ActivitiesManager.getInstance().moveSpecialActivity(TransparentActivity.class);
                    mFloatballManager.closeMenu();
                    LoggerUtils.d("===========================================声音");
                }

            }
        };
        // The order of the addMenuItem calls sets the order of the items in the menu. buildMenu
        // must come after all items are added.
        mFloatballManager.addMenuItem(mStart).addMenuItem(mScreenShot).addMenuItem(mHome).addMenuItem(mVoice)
                .buildMenu();
    }


    /**
     * Creates the permission manager on first use. setFloatPermission shares the same instance.
     */
    public boolean checkPermission(Activity activity) {
        if (mFloatPermissionManager == null) {
            mFloatPermissionManager = new FloatPermissionManager();
        }
        return mFloatPermissionManager.checkPermission(activity);
    }

    private void setFloatPermission(Activity activity) {
        if (mFloatPermissionManager == null) {
            mFloatPermissionManager = new FloatPermissionManager();
        }
        mFloatballManager.setPermission(new FloatBallManager.IFloatBallPermission() {
            @Override
            public boolean hasFloatBallPermission(Context context) {
                return mFloatPermissionManager.checkPermission(context);
            }

            @Override
            public void requestFloatBallPermission(Activity activity) {
                mFloatPermissionManager.applyPermission(activity);
            }

            // Takes no activity from the library. It requests permission with the activity
            // captured when setFloatPermission was called, and always returns true.
            @Override
            public boolean onRequestFloatBallPermission() {
                requestFloatBallPermission(activity);
                return true;
            }
        });
    }

}
