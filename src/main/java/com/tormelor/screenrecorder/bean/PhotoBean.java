/*
 * Serializable photo grid item that carries either a drawable resource or a file path, plus an
 * item type and flags for editing and selection.
 */
package com.tormelor.screenrecorder.bean;

import android.support.annotation.DrawableRes;

import java.io.Serializable;

public class PhotoBean implements Serializable {

    public PhotoBean() {

    }

    /**
     * Resource-backed items leave filePath null, while file-backed items from the next constructor
     * leave drawable at 0.
     */
    public PhotoBean(@DrawableRes int drawable, int itmeType) {
        this.drawable = drawable;
        this.itmeType = itmeType;
    }

    public PhotoBean(String filePath, int itmeType) {
        this.filePath = filePath;
        this.itmeType = itmeType;
    }

    public String filePath;

    public boolean isEditor;

    public boolean isCheck;

    @DrawableRes
    public int drawable;

    public int itmeType;

}
