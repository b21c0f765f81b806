/*
 * Asks the media scanner to index one file path, with no MIME type and no completion callback; it
 * passes the application context rather than the caller's own.
 */
package com.tormelor.screenrecorder.utils;

import android.content.Context;
import android.media.MediaScannerConnection;

public class MediaStoreUtils {

    /**
     * 通知媒体库扫描该文件，相册和其他应用才能看到
     */
    public static void updateMediaStore(Context context, String path) {
        MediaScannerConnection.scanFile(context.getApplicationContext(), new String[]{path}, null, null);
    }
}
