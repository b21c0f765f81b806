/*
 * File helpers for the media lists. They check names and rename files while keeping the extension,
 * delete files now or on a background thread, copy streams and format sizes. They also list one
 * directory's image files as PhotoBeans, newest first. Failures come back as false or an empty
 * list rather than as exceptions.
 */
package com.tormelor.screenrecorder.utils;

import android.content.Context;
import android.text.format.Formatter;

import com.tormelor.screenrecorder.bean.PhotoBean;
import com.tormelor.screenrecorder.enums.PhotoType;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.regex.Pattern;

public class FileUtils {

    /**
     * 文件名不能含有 \ / : * ? " < > |
     */
    public static boolean correctName(String name) {
        // find() matches any one of these characters anywhere in the name, so "a:b" is rejected,
        // while an empty name passes.
        return !Pattern.compile("[\\\\/:*?\"<>|]").matcher(name).find();
    }

    /**
     * 重命名文件，保留原扩展名；同名文件已存在或改名失败时返回 false
     *
     * @param newName 不带扩展名的新名字
     * @param path    原文件路径
     */
    public static boolean renameFile(String newName, String path) {
        File file = new File(path);
        String name = file.getName();
        // The last dot marks the extension: renaming "clip.v1.mp4" to "new" gives "new.mp4", and a
        // name with no dot gets no extension.
        int dot = name.lastIndexOf(".");
        File newFile = new File(file.getParentFile(), newName + (dot != -1 ? name.substring(dot) : ""));
        // Checked first so a file that already has the new name is left alone and false is
        // returned.
        if (newFile.exists()) {
            return false;
        }
        return file.renameTo(newFile);
    }

    public static boolean deleteFile(String path) {
        File file = new File(path);
        // A missing file gives false without trying to delete it.
        return file.exists() && file.delete();
    }

    /**
     * 在子线程删除文件
     */
    public static void deleteFileForBackground(String path) {
        // The boolean from deleteFile is discarded, so the caller learns neither the result nor
        // when the delete finished.
        ThreadUtils.startThread(() -> deleteFile(path));
    }

    public static boolean copyFile(String oldPath, String newPath) {
        // try-with-resources closes both streams on every path; any failure, such as a missing
        // source, prints the trace and falls through to return false.
        try (InputStream in = new FileInputStream(oldPath); OutputStream out = new FileOutputStream(newPath)) {
            byte[] buffer = new byte[8192];
            int len;
            // Copies in 8 KB chunks until read returns -1 at end of stream.
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    public static String formatFileSize(Context context, long size) {
        return Formatter.formatFileSize(context, size);
    }

    /**
     * 目录下的图片，新的在前；列表可修改（PhotoAdapter 会在末尾追加添加按钮）
     */
    public static List<PhotoBean> getPhotoList(String dirPath) {
        // A missing or unreadable directory yields this empty list, never null.
        List<PhotoBean> list = new ArrayList<>();
        File[] files = new File(dirPath).listFiles();
        if (files == null) {
            return list;
        }
        // Comparing b to a puts the largest lastModified first, that is, newest first.
        Arrays.sort(files, (a, b) -> Long.compare(b.lastModified(), a.lastModified()));
        for (File file : files) {
            // Lower-cased with Locale.US so "IMG.JPG" matches ".jpg" whatever the device language
            // is.
            String name = file.getName().toLowerCase(Locale.US);
            if (file.isFile() && (name.endsWith(".jpg") || name.endsWith(".jpeg") || name.endsWith(".png")
                    || name.endsWith(".gif") || name.endsWith(".bmp") || name.endsWith(".webp"))) {
                list.add(new PhotoBean(file.getAbsolutePath(), PhotoType.TYPE_PHOTO));
            }
        }
        return list;
    }
}
