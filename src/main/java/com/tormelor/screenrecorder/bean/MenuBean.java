/*
 * Mutable menu item state: a checked flag, a drawable resource for its icon, and an int type code
 * that identifies the item.
 */
package com.tormelor.screenrecorder.bean;

import android.support.annotation.DrawableRes;

public class MenuBean {

    public boolean isCheck;

    @DrawableRes
    public int drawable;

    public int type;

    public MenuBean() {
    }

    public MenuBean(boolean isCheck, @DrawableRes int drawable, int type) {
        this.isCheck = isCheck;
        this.drawable = drawable;
        this.type = type;
    }

}
