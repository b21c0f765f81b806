/*
 * Adds up the bytes of one file or of a whole directory tree. The total becomes text in the
 * largest unit that fits, in steps of 1024, with two decimals.
 */
package com.tormelor.screenrecorder.utils;

import java.io.File;
import java.text.DecimalFormat;

public class FileSizeUtils {

    /**
     * 获取文件或文件夹（含子目录）的大小，自动换算为 B、KB、MB、GB
     */
    public static String getAutoFileOrFilesSize(String filePath) {
        return formatFileSize(getSize(new File(filePath)));
    }

    /**
     * Recurses into subdirectories; a directory whose listFiles returns null counts as zero, and a
     * missing path gives File.length() 0, shown as 0B.
     */
    private static long getSize(File file) {
        if (!file.isDirectory()) {
            return file.length();
        }
        long size = 0;
        File[] files = file.listFiles();
        if (files != null) {
            for (File f : files) {
                size += getSize(f);
            }
        }
        return size;
    }

    private static String formatFileSize(long size) {
        DecimalFormat df = new DecimalFormat("0.00");
        if (size < 1024) {
            return size + "B";
        } else if (size < 1024 * 1024) {
            return df.format(size / 1024d) + "KB";
        } else if (size < 1024 * 1024 * 1024) {
            // For example, 1572864 bytes is 1572864/1048576 = 1.50, shown as 1.50MB.
            return df.format(size / (1024d * 1024)) + "MB";
        }
        return df.format(size / (1024d * 1024 * 1024)) + "GB";
    }
}
