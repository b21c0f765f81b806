/*
 * Full-screen overlay that holds one ImageView per MenuItem and positions them each time it opens.
 * Items are collected by addItem and turned into views by buildMenu, and openMenu reads the child
 * views, so buildMenu must run first for any icons to appear. isAdded guards open and close so
 * repeated calls do nothing, and the state listener fires only on real transitions.
 */
package com.huxq17.floatball.libarary.menu;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.huxq17.floatball.libarary.FloatBallUtil;
import com.huxq17.floatball.libarary.utils.ScreenUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 悬浮菜单：铺满屏幕的透明悬浮窗，菜单图标排在悬浮球旁边的半圆上。点图标运行它的 action()，
 * 点其他地方（包括悬浮球）收起菜单。
 */
public class FloatMenu extends FrameLayout {
    private FloatMenuCfg mConfig;
    private List<MenuItem> mItems = new ArrayList<>();
    private WindowManager.LayoutParams mLayoutParams;
    private WindowManager mWindowManager;
    private boolean isAdded;
    private OnFloatMenuStateChangeListener mListener;

    public FloatMenu(Context context, FloatMenuCfg config) {
        super(context);
        mConfig = config;
        mLayoutParams = FloatBallUtil.getLayoutParams(context, false);
        mLayoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        mLayoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
        // Clicks on the empty full-screen area land here. Item views take their own clicks, so
        // tapping an icon runs its action without triggering this listener.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                closeMenu();
            }
        });
    }

    public void addItem(MenuItem item) {
        mItems.add(item);
    }

    /**
     * 为每个菜单项建一个图标，顺序与 addItem 相同
     */
    public void buildMenu() {
        // Clears earlier views so a rebuild does not duplicate icons. Items added after a build
        // appear only after the next build.
        removeAllViews();
        for (final MenuItem item : mItems) {
            ImageView view = new ImageView(getContext());
            view.setImageDrawable(item.mDrawable);
            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    item.action();
                }
            });
            // Child order matches mItems, which updateMenuIcon relies on to find an item's view by
            // index.
            addView(view, new LayoutParams(mConfig.mItemSize, mConfig.mItemSize));
        }
    }

    public void updateMenuIcon(MenuItem item, Drawable drawable) {
        // The drawable is stored on the item too, so a later buildMenu keeps the new icon.
        item.mDrawable = drawable;
        int index = mItems.indexOf(item);
        // Skips the view update when the item is unknown or the menu was built before the item was
        // added.
        if (index >= 0 && index < getChildCount()) {
            ((ImageView) getChildAt(index)).setImageDrawable(drawable);
        }
    }

    /**
     * 以悬浮球中心为圆心、(菜单直径 - 图标边长) / 2 为半径，从球的正上方到正下方均匀排开图标；
     * 球在右半屏时向左展开，否则向右。
     */
    public void openMenu(WindowManager windowManager, int ballX, int ballY, int ballSize) {
        // If the menu is already open, the layout is not recomputed and the listener is not fired
        // again.
        if (isAdded) {
            return;
        }
        mWindowManager = windowManager;
        Context context = getContext();
        int width = ScreenUtils.getScreenWidth(context);
        int height = ScreenUtils.getScreenHeight(context) - ScreenUtils.getStatusBarHeight(context);
        int itemSize = mConfig.mItemSize;
        int cx = ballX + ballSize / 2;
        int cy = ballY + ballSize / 2;
        // Example: a menu size of 400 and an item size of 80 give a radius of 160.
        int radius = (mConfig.mSize - itemSize) / 2;
        // A value of -1 mirrors the arc to the left of a ball that sits in the right half of the
        // screen.
        int side = cx > width / 2 ? -1 : 1;
        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            // Angles run from 0 (above the ball) to PI (below it). With three items they are 0,
            // PI/2 and PI, and a single item sits at PI/2, straight to the side.
            double angle = count == 1 ? Math.PI / 2 : Math.PI * i / (count - 1);
            // Example: ball at x 980 with size 100 on a 1080 px screen gives cx 1030 and side -1.
            // The middle item (angle PI/2) then gets x 1030 - 160 - 40 = 830.
            int x = cx + (int) (side * radius * Math.sin(angle)) - itemSize / 2;
            int y = cy - (int) (radius * Math.cos(angle)) - itemSize / 2;
            LayoutParams params = (LayoutParams) getChildAt(i).getLayoutParams();
            // Clamped to the range 0 to width - itemSize (1000 on a 1080 px screen with 80 px
            // items), so every icon stays on screen.
            params.leftMargin = Math.max(0, Math.min(x, width - itemSize));
            params.topMargin = Math.max(0, Math.min(y, height - itemSize));
            getChildAt(i).setLayoutParams(params);
        }
        windowManager.addView(this, mLayoutParams);
        isAdded = true;
        if (mListener != null) {
            mListener.onOpen();
        }
    }

    public void closeMenu() {
        if (isAdded) {
            // The flag is cleared before removal, and the listener is told only when the menu was
            // actually on screen.
            isAdded = false;
            mWindowManager.removeView(this);
            if (mListener != null) {
                mListener.onClose();
            }
        }
    }

    public void setOnFloatMenuStateChangeListener(OnFloatMenuStateChangeListener listener) {
        mListener = listener;
    }

    public interface OnFloatMenuStateChangeListener {
        void onOpen();

        void onClose();
    }
}
