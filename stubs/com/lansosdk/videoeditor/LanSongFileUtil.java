/**
 * Stand-in for LanSong SDK's LanSongFileUtil: the SDK's temporary folder and a recursive delete.
 */
package com.lansosdk.videoeditor;

import android.os.Environment;

import java.io.File;

public class LanSongFileUtil {

    public static final String TMP_DIR = Environment.getExternalStorageDirectory().getAbsolutePath() + "/lansongBox/";

    /**
     * Deletes the file, or the folder with everything in it.
     */
    public static void deleteDir(File dir) {
        if (dir == null || !dir.exists()) {
            return;
        }
        File[] children = dir.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteDir(child);
            }
        }
        dir.delete();
    }
}
