/*
 * Int codes for photo list items (a photo, promotional content, or an add entry), with
 * PhotoItemType limiting annotated ints to these three at source level.
 */
package com.tormelor.screenrecorder.enums;

import android.support.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class PhotoType {

    /**
     * 照片类型
     */
    public static final int TYPE_PHOTO = 0x01;

    /**
     * 宣传内容
     */
    public static final int TYPE_ADVERT = 0x02;

    /**
     * 添加
     */
    public static final int TYPE_ADD = 0x03;


    @IntDef({TYPE_PHOTO, TYPE_ADVERT, TYPE_ADD})
    @Retention(RetentionPolicy.SOURCE)
    public @interface PhotoItemType {

    }
}
