/*
 * mDrawable is package-visible so FloatMenu can read it in buildMenu and replace it in
 * updateMenuIcon.
 */
package com.huxq17.floatball.libarary.menu;

import android.graphics.drawable.Drawable;

/**
 * 菜单项：一个图标，点击时运行 action()。
 */
public abstract class MenuItem {
    Drawable mDrawable;

    public MenuItem(Drawable drawable) {
        mDrawable = drawable;
    }

    public abstract void action();
}
