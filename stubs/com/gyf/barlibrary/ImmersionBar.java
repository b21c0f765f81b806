/**
 * Stand-in for gyf's ImmersionBar: one builder per activity that applies status bar colour, dark
 * status bar font, hidden bars and fitsSystemWindows to the activity's window on init().
 */
package com.gyf.barlibrary;

import android.app.Activity;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import java.util.Map;
import java.util.WeakHashMap;

public class ImmersionBar {
    private static final Map<Activity, ImmersionBar> BARS = new WeakHashMap<>();

    private final Activity mActivity;
    private Integer mStatusBarColorRes;
    private boolean mDarkFont;
    private boolean mFits;
    private BarHide mBarHide;

    private ImmersionBar(Activity activity) {
        mActivity = activity;
    }

    public static ImmersionBar with(Activity activity) {
        ImmersionBar bar = BARS.get(activity);
        if (bar == null) {
            bar = new ImmersionBar(activity);
            BARS.put(activity, bar);
        }
        return bar;
    }

    /** 内容布局留出状态栏的位置，状态栏填充为 colorRes */
    public ImmersionBar fitsSystemWindows(boolean fits, int colorRes) {
        mFits = fits;
        mStatusBarColorRes = colorRes;
        return this;
    }

    public ImmersionBar statusBarColor(int colorRes) {
        mStatusBarColorRes = colorRes;
        return this;
    }

    public ImmersionBar statusBarDarkFont(boolean darkFont) {
        mDarkFont = darkFont;
        return this;
    }

    public ImmersionBar hideBar(BarHide barHide) {
        mBarHide = barHide;
        return this;
    }

    @SuppressWarnings("deprecation")
    public void init() {
        Window window = mActivity.getWindow();
        // Only LAYOUT_STABLE is set, so content is never laid out under the status bar here;
        // ImmersionBar also adds SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN so content goes under a
        // transparent bar unless fitsSystemWindows is used.
        int flags = View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
        if (mBarHide == BarHide.FLAG_HIDE_BAR) {
            window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            flags |= View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
        } else {
            window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN | WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            // Below Android M dark font is dropped in this stub, whereas ImmersionBar also darkens
            // the status bar text on MIUI and Flyme there.
            if (mDarkFont && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            }
        }
        if (mStatusBarColorRes != null) {
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(mActivity.getResources().getColor(mStatusBarColorRes));
        }
        window.getDecorView().setSystemUiVisibility(flags);
        if (mFits) {
            ViewGroup content = window.getDecorView().findViewById(android.R.id.content);
            if (content != null && content.getChildCount() > 0) {
                View child = content.getChildAt(0);
                child.setFitsSystemWindows(true);
                child.requestApplyInsets();
            }
        }
    }

    /** 释放：忘记这个 Activity 的设置 */
    public void destroy() {
        BARS.remove(mActivity);
    }
}
