/*
 * Builds the video and photo folder paths under a ScreenRecorder folder at the root of external
 * storage; makeRootDirectory creates both of them.
 */
package com.tormelor.screenrecorder.utils;

import android.os.Environment;

import java.io.File;

/**
 * 录屏视频和截图的存放目录，路径末尾不带分隔符
 */
public class SDCardUtils {

    private static final String ROOT_DIR = "ScreenRecorder";

    private static String getRootPath() {
        return Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + ROOT_DIR;
    }

    public static String getVideoPath() {
        return getRootPath() + File.separator + "video";
    }

    public static String getPhotoPath() {
        return getRootPath() + File.separator + "photo";
    }

    /**
     * 创建视频和图片目录
     */
    public static void makeRootDirectory() {
        // mkdirs also creates the parent ScreenRecorder folder, and its false result for a folder
        // that already exists is ignored.
        new File(getVideoPath()).mkdirs();
        new File(getPhotoPath()).mkdirs();
    }
}
