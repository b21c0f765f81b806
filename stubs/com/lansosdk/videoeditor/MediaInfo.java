/**
 * Stand-in for LanSong SDK's MediaInfo: probes a media file with MediaMetadataRetriever. The app
 * reads only vDuration, the length in seconds.
 */
package com.lansosdk.videoeditor;

import android.media.MediaMetadataRetriever;

public class MediaInfo {

    private final String filePath;
    /** 时长, 单位秒 */
    public float vDuration;

    public MediaInfo(String path) {
        filePath = path;
    }

    /**
     * Fills the fields; false when the file cannot be read or has no duration.
     */
    public boolean prepare() {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(filePath);
            String duration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            if (duration == null) {
                return false;
            }
            vDuration = Long.parseLong(duration) / 1000f;
            return true;
        } catch (RuntimeException e) {
            return false;
        } finally {
            try {
                retriever.release();
            } catch (Exception ignored) {
            }
        }
    }
}
