/*
 * Int codes for the photo editor's tool menu, numbered 1 (filter) through 9 (blur), with a
 * MenuType annotation that limits annotated ints to these codes.
 */
package com.tormelor.screenrecorder.enums;

import android.support.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class PhotoEditorMenuType {

    /**
     * 滤镜
     */
    public static final int TYPE_FILTER = 0X01;

    /**
     * 边框
     */
    public static final int TYPE_FRAME = 0X02;

    /**
     * 画笔
     */
    public static final int TYPE_DOODLING = 0X03;

    /**
     * 马赛克
     */
    public static final int TYPE_MOSAIC = 0X04;

    /**
     * 剪切
     */
    public static final int TYPE_CUT = 0X05;

    /**
     * 人物
     */
    public static final int TYPE_LOGO = 0X06;

    /**
     * 旋转
     */
    public static final int TYPE_ROTATE = 0X07;

    /**
     * 加字
     */
    public static final int TYPE_ADD_TEXT = 0X08;

    /**
     * 虚化
     */
    public static final int TYPE_CHANGE = 0X09;

    /**
     * Source retention means the annotation only guides lint and the compiler; nothing remains at
     * runtime, so ints from other sources are not checked.
     */
    @IntDef({TYPE_FILTER, TYPE_FRAME, TYPE_DOODLING, TYPE_MOSAIC, TYPE_CUT, TYPE_LOGO, TYPE_ROTATE, TYPE_ADD_TEXT,
            TYPE_CHANGE})
    @Retention(RetentionPolicy.SOURCE)
    public @interface MenuType {
    }


}
