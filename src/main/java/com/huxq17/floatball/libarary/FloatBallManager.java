/*
 * Central controller that builds the draggable ball and its menu from two config objects. It adds
 * every overlay window through the one WindowManager taken from the given context. A tap on the
 * ball reaches onFloatBallClick, which notifies the app's listener and then opens the menu beside
 * the ball's snapped position. Screenshot flows call closeFloatViewForShot before capturing and
 * showFloatViewAfterShot afterwards, and isShowing records the user's choice so that only a ball
 * that was shown comes back. The screenshot preview and the two desktop shortcut windows are
 * created on first use and then reused, so listeners set on them persist across shows.
 */
package com.huxq17.floatball.libarary;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.WindowManager;

import com.huxq17.floatball.libarary.floatball.FloatBall;
import com.huxq17.floatball.libarary.floatball.FloatBallCfg;
import com.huxq17.floatball.libarary.floatball.ShotDeskTopView;
import com.huxq17.floatball.libarary.floatball.ShotScreenView;
import com.huxq17.floatball.libarary.menu.FloatMenu;
import com.huxq17.floatball.libarary.menu.FloatMenuCfg;
import com.huxq17.floatball.libarary.menu.MenuItem;

/**
 * 悬浮球管理：悬浮球、菜单、截图大图、截图/视频桌面快捷窗口和删除确认框都经它加到 WindowManager。
 */
public class FloatBallManager {
    private Context mContext;
    /**
     * Passed to every attach, open and show call, so all overlay windows go through this one
     * manager.
     */
    private WindowManager mWindowManager;
    private FloatBall mFloatBall;
    private FloatMenu mFloatMenu;
    private IFloatBallPermission mPermission;
    private OnFloatBallClickListener mBallClickListener;
    // 截图相关的窗口第一次用到时才创建
    private ShotScreenView mShotScreenView;
    private ShotDeskTopView mShotDeskTopView;
    /**
     * A separate instance from mShotDeskTopView, so the image and video shortcut windows keep
     * separate click listeners.
     */
    private ShotDeskTopView mVideoDeskTopView;
    /**
     * Set by showShotView and showShotDesktopView but not by showVideoView, so after a video it
     * still holds the last screenshot path.
     */
    private String mCurrentShotPath;
    // 用户要求显示悬浮球；截图时球暂时移走，这个状态不变
    private boolean isShowing;

    /**
     * The ball and menu are built here but not attached. The menu has no icons until items are
     * added and buildMenu is called.
     */
    public FloatBallManager(Context context, FloatBallCfg ballCfg, FloatMenuCfg menuCfg) {
        mContext = context;
        mWindowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        mFloatBall = new FloatBall(context, this, ballCfg);
        mFloatMenu = new FloatMenu(context, menuCfg);
    }

    public void setPermission(IFloatBallPermission permission) {
        mPermission = permission;
    }

    public void setOnFloatBallClickListener(OnFloatBallClickListener listener) {
        mBallClickListener = listener;
    }

    public void setOnFloatMenuStateChangeListener(FloatMenu.OnFloatMenuStateChangeListener listener) {
        mFloatMenu.setOnFloatMenuStateChangeListener(listener);
    }

    /**
     * Returns this so items can be chained. The new item appears only after the next buildMenu.
     */
    public FloatBallManager addMenuItem(MenuItem item) {
        mFloatMenu.addItem(item);
        return this;
    }

    public void buildMenu() {
        mFloatMenu.buildMenu();
    }

    public FloatBall getFloatBall() {
        return mFloatBall;
    }

    /**
     * 没有悬浮窗权限时交给 IFloatBallPermission 去申请，这次不显示；授权后再调 show()。
     */
    public void show() {
        // A null permission handler skips the check and shows the ball at once. When permission is
        // missing, isShowing is left unchanged and the result of onRequestFloatBallPermission is
        // not used.
        if (mPermission != null && !mPermission.hasFloatBallPermission(mContext)) {
            mPermission.onRequestFloatBallPermission();
            return;
        }
        isShowing = true;
        mFloatBall.attachToWindow(mWindowManager);
    }

    public void hide() {
        isShowing = false;
        // The menu is closed before the ball is removed, so no menu window stays on screen without
        // its ball. Calling hide when nothing is shown does no harm because both calls check their
        // own added flag.
        mFloatMenu.closeMenu();
        mFloatBall.detachFromWindow(mWindowManager);
    }

    public boolean isShowing() {
        return isShowing;
    }

    /**
     * 由悬浮球的点击调用，参数是球的位置和大小，菜单据此排在球旁边
     */
    public void onFloatBallClick(int ballX, int ballY, int ballSize) {
        if (mBallClickListener != null) {
            // The listener runs before the menu opens. Opening again while the menu is already up
            // does nothing.
            mBallClickListener.onFloatBallClick();
        }
        mFloatMenu.openMenu(mWindowManager, ballX, ballY, ballSize);
    }

    public void closeMenu() {
        mFloatMenu.closeMenu();
    }

    public void updataFloatBallIcon(Drawable drawable) {
        mFloatBall.setIcon(drawable);
    }

    public void updateMenuIcon(MenuItem item, Drawable drawable) {
        mFloatMenu.updateMenuIcon(item, drawable);
    }

    /**
     * 截图前移走悬浮球和菜单，免得它们被截进去
     */
    public void closeFloatViewForShot() {
        mFloatMenu.closeMenu();
        // isShowing is left untouched here, which is what lets showFloatViewAfterShot decide
        // whether to bring the ball back.
        mFloatBall.detachFromWindow(mWindowManager);
    }

    /**
     * 截图后放回悬浮球，只在它原本显示着时；重复调用无妨
     */
    public void showFloatViewAfterShot() {
        if (isShowing) {
            mFloatBall.attachToWindow(mWindowManager);
        }
    }

    /**
     * 显示刚截的图；showDeskTop 为 true 时大图收起后接着显示桌面快捷窗口
     */
    public void showShotView(String path, boolean showDeskTop) {
        mCurrentShotPath = path;
        // Created once and linked to this manager. Later calls reuse it with the new image.
        if (mShotScreenView == null) {
            mShotScreenView = new ShotScreenView(mContext);
            mShotScreenView.setFloatBallManager(this);
        }
        mShotScreenView.setShotImage(path);
        mShotScreenView.attachToWindow(mWindowManager, showDeskTop);
    }

    public void showShotDesktopView(String path) {
        mCurrentShotPath = path;
        // The path is recorded before the window is shown, so getCurrentShotPath reflects it while
        // the window is up.
        getShotDeskTopView().showDeskTopView(mWindowManager, path);
    }

    public String getCurrentShotPath() {
        return mCurrentShotPath;
    }

    /**
     * Lazily creates the screenshot shortcut window. The listener setters below go through this
     * method, so they can be called before any screenshot is shown.
     */
    private ShotDeskTopView getShotDeskTopView() {
        if (mShotDeskTopView == null) {
            mShotDeskTopView = new ShotDeskTopView(mContext);
        }
        return mShotDeskTopView;
    }

    public void setCheckBigImageListener(View.OnClickListener listener) {
        getShotDeskTopView().setCheckBigImageListener(listener);
    }

    public void setShareListener(View.OnClickListener listener) {
        getShotDeskTopView().setShareListener(listener);
    }

    public void setEditorListener(View.OnClickListener listener) {
        getShotDeskTopView().setEditorListener(listener);
    }

    public void setdeleteListener(View.OnClickListener listener) {
        getShotDeskTopView().setdeleteListener(listener);
    }

    /**
     * 录屏结束后的视频快捷窗口：同一种桌面窗口，缩略图取视频画面，没有"查看大图"
     */
    private ShotDeskTopView getVideoDeskTopView() {
        if (mVideoDeskTopView == null) {
            mVideoDeskTopView = new ShotDeskTopView(mContext);
            // Done once at creation, so the hidden large-image control stays hidden on every later
            // show.
            mVideoDeskTopView.findViewById(R.id.lookbigimage).setVisibility(View.GONE);
        }
        return mVideoDeskTopView;
    }

    public void showVideoView(String videoPath) {
        getVideoDeskTopView().showDeskTopView(mWindowManager, videoPath);
    }

    public void setVideoShareListener(View.OnClickListener listener) {
        getVideoDeskTopView().setShareListener(listener);
    }

    public void setVideoEditorListener(View.OnClickListener listener) {
        getVideoDeskTopView().setEditorListener(listener);
    }

    public void setVideoDeleteListener(View.OnClickListener listener) {
        getVideoDeskTopView().setdeleteListener(listener);
    }

    /**
     * 悬浮窗里的确认框，点确定才运行 listener
     */
    public void showDeskTopDialog(String msg, final View.OnClickListener listener) {
        // Cancel passes a null listener, which just dismisses the dialog. The listener must be
        // non-null because OK calls it unconditionally.
        AlertDialog dialog = new AlertDialog.Builder(mContext)
                .setMessage(msg)
                .setNegativeButton(android.R.string.cancel, null)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        // Adapts the dialog callback to a View.OnClickListener by passing the
                        // positive button as the clicked view.
                        listener.onClick(((AlertDialog) d).getButton(which));
                    }
                })
                .create();
        // Gives the dialog the same overlay window type as the ball (TYPE_APPLICATION_OVERLAY or
        // TYPE_PHONE) so it can appear over other apps. The type must be set before show().
        dialog.getWindow().setType(FloatBallUtil.getLayoutParams(mContext, false).type);
        dialog.show();
    }

    /**
     * Called before the menu opens on each tap of the ball.
     */
    public interface OnFloatBallClickListener {
        void onFloatBallClick();
    }

    public interface IFloatBallPermission {
        boolean hasFloatBallPermission(Context context);

        void requestFloatBallPermission(Activity activity);

        /**
         * show() 发现没有权限时调用；返回是否已发起申请
         */
        boolean onRequestFloatBallPermission();
    }
}
