/*
 * Overlay view whose screen position lives entirely in mLayoutParams; drags, edge snapping and the
 * optional half-hide all update it through moveTo. The constructor places the ball by the
 * configured gravity, and attachToWindow adds it and records the WindowManager that moveTo needs
 * for live updates. A touch sequence either moves the ball once it passes the touch slop or, if it
 * never moved, counts as a click passed to FloatBallManager with the ball's final coordinates.
 * When half-hide is enabled, each attach and each release schedules mHideHalf, and any new touch
 * or a detach cancels it.
 */
package com.huxq17.floatball.libarary.floatball;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.huxq17.floatball.libarary.FloatBallManager;
import com.huxq17.floatball.libarary.FloatBallUtil;
import com.huxq17.floatball.libarary.utils.ScreenUtils;

/**
 * 悬浮球：图标上叠一行文字（录屏时间），可拖动，松手后贴到较近的左右边缘，点击交给管理器打开菜单。
 */
public class FloatBall extends FrameLayout {
    private FloatBallManager mFloatBallManager;
    private FloatBallCfg mConfig;
    private ImageView mIconView;
    private TextView mTextView;
    private WindowManager.LayoutParams mLayoutParams;
    private WindowManager mWindowManager;
    private boolean isAdded;
    private boolean isMoving;
    private int mTouchSlop;
    /**
     * Raw screen coordinates of the finger and the window position at ACTION_DOWN. A drag places
     * the ball at the start position plus the finger's delta.
     */
    private int mDownX, mDownY, mStartX, mStartY;
    // 缩进一半：球心落在屏幕边缘上，需要 FLAG_LAYOUT_NO_LIMITS
    private final Runnable mHideHalf = new Runnable() {
        @Override
        public void run() {
            // Example: with size 100 on a 1080 px screen, a ball docked at x 0 moves to -50 and
            // one docked at x 980 moves to 1030, leaving half of it visible.
            int half = mConfig.mSize / 2;
            moveTo(mLayoutParams.x <= 0 ? -half : ScreenUtils.getScreenWidth(getContext()) - half, mLayoutParams.y);
        }
    };

    public FloatBall(Context context, FloatBallManager floatBallManager, FloatBallCfg config) {
        super(context);
        mFloatBallManager = floatBallManager;
        mConfig = config;
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mIconView = new ImageView(context);
        mIconView.setImageDrawable(config.mIcon);
        addView(mIconView, new LayoutParams(config.mSize, config.mSize));
        mTextView = new TextView(context);
        mTextView.setTextColor(Color.WHITE);
        mTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
        // Hidden at start; only setFloatTextVisibility shows it.
        mTextView.setVisibility(INVISIBLE);
        addView(mTextView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                android.view.Gravity.CENTER));

        mLayoutParams = FloatBallUtil.getLayoutParams(context, false);
        mLayoutParams.width = config.mSize;
        mLayoutParams.height = config.mSize;
        if (config.mHideHalfLater) {
            mLayoutParams.flags |= WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS;
        }
        // 按 gravity 放进状态栏以下的区域，RIGHT_CENTER 即右边缘竖直居中
        Rect area = new Rect(0, 0, ScreenUtils.getScreenWidth(context),
                ScreenUtils.getScreenHeight(context) - ScreenUtils.getStatusBarHeight(context));
        Rect out = new Rect();
        // Example: on a 1080 x 1920 screen with a 60 px status bar the area is 1080 x 1860, so a
        // 100 px ball with RIGHT_CENTER gets out.left 980 and out.top 880.
        android.view.Gravity.apply(config.mGravity.mValue, config.mSize, config.mSize, area, out);
        mLayoutParams.x = out.left;
        mLayoutParams.y = out.top;
    }

    public void setIcon(Drawable drawable) {
        mIconView.setImageDrawable(drawable);
    }

    public void setFloatText(String text) {
        mTextView.setText(text);
    }

    public void setFloatTextVisibility(int visibility) {
        mTextView.setVisibility(visibility);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int x = (int) event.getRawX();
        int y = (int) event.getRawY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // A new touch cancels a pending half-hide, so the ball is not pulled in mid-drag.
                removeCallbacks(mHideHalf);
                mDownX = x;
                mDownY = y;
                mStartX = mLayoutParams.x;
                mStartY = mLayoutParams.y;
                // Reset for each gesture, so every new touch starts as a possible tap.
                isMoving = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // Moves only once the finger has left the touch slop, so a shaky tap stays a tap.
                if (isMoving || Math.abs(x - mDownX) > mTouchSlop || Math.abs(y - mDownY) > mTouchSlop) {
                    isMoving = true;
                    // Example: finger down at (500, 800) with the ball at (980, 880); a move to
                    // (450, 820) puts the ball at (930, 900).
                    moveTo(mStartX + x - mDownX, mStartY + y - mDownY);
                }
                break;
            case MotionEvent.ACTION_UP:
                int width = ScreenUtils.getScreenWidth(getContext());
                // Snaps by the ball's centre. With width 1080 and size 100, x 400 gives centre 450
                // < 540, so x becomes 0; x 600 gives centre 650, so x becomes 980. A tap on a
                // half-hidden ball also passes through here, which brings it fully back on screen.
                moveTo(mLayoutParams.x + mConfig.mSize / 2 < width / 2 ? 0 : width - mConfig.mSize, mLayoutParams.y);
                if (!isMoving) {
                    // Runs after the snap, so the menu is laid out around the ball's docked
                    // position rather than where the finger lifted.
                    mFloatBallManager.onFloatBallClick(mLayoutParams.x, mLayoutParams.y, mConfig.mSize);
                }
                hideHalfLater();
                break;
        }
        // Returning true claims every gesture, so MOVE and UP events keep arriving.
        return true;
    }

    private void moveTo(int x, int y) {
        mLayoutParams.x = x;
        mLayoutParams.y = y;
        // Before attach, the coordinates are only stored and are used at the next addView.
        if (isAdded) {
            mWindowManager.updateViewLayout(this, mLayoutParams);
        }
    }

    private void hideHalfLater() {
        if (mConfig.mHideHalfLater) {
            // Fires 3000 ms after an attach or a release, and only if mHideHalfLater was set in
            // the config.
            postDelayed(mHideHalf, 3000);
        }
    }

    public void attachToWindow(WindowManager windowManager) {
        mWindowManager = windowManager;
        // Repeated attaches are ignored, so the ball is never added twice.
        if (!isAdded) {
            windowManager.addView(this, mLayoutParams);
            isAdded = true;
            hideHalfLater();
        }
    }

    public void detachFromWindow(WindowManager windowManager) {
        if (isAdded) {
            isAdded = false;
            // Cancelling first keeps a pending half-hide from changing the stored position while
            // the ball is off screen.
            removeCallbacks(mHideHalf);
            windowManager.removeView(this);
        }
    }
}
