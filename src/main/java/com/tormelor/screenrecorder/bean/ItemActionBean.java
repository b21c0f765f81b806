/*
 * Plain holder that pairs an int action code with a display name and the drawable resource id of
 * its icon.
 */
package com.tormelor.screenrecorder.bean;

import android.support.annotation.DrawableRes;

public class ItemActionBean {

    public ItemActionBean(int action, String name, @DrawableRes int icon) {
        this.action = action;
        this.name = name;
        this.icon = icon;
    }

    public int action;

    public String name;

    @DrawableRes
    public int icon;

}
