/*
 * Settings for one ball: size in px, icon, starting gravity and whether it later tucks half off
 * the edge. FloatBall reads the package-private fields directly.
 */
package com.huxq17.floatball.libarary.floatball;

import android.graphics.drawable.Drawable;

public class FloatBallCfg {
    int mSize;
    Drawable mIcon;
    Gravity mGravity;
    /**
     * Defaults to false, so half-hide is off unless setHideHalfLater(true) is called.
     */
    boolean mHideHalfLater;

    /**
     * @param size    悬浮球边长，px
     * @param icon    悬浮球图标
     * @param gravity 悬浮球第一次显示的位置
     */
    public FloatBallCfg(int size, Drawable icon, Gravity gravity) {
        mSize = size;
        mIcon = icon;
        mGravity = gravity;
    }

    /**
     * true 时悬浮球停靠边缘一段时间后缩进一半
     */
    public void setHideHalfLater(boolean hideHalfLater) {
        mHideHalfLater = hideHalfLater;
    }

    public enum Gravity {
        RIGHT_CENTER(android.view.Gravity.RIGHT | android.view.Gravity.CENTER_VERTICAL);

        /**
         * Gravity bit flags passed to android.view.Gravity.apply to place the ball.
         */
        final int mValue;

        Gravity(int value) {
            mValue = value;
        }
    }
}
