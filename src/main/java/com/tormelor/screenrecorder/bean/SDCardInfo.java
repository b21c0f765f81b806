/*
 * Storage capacity snapshot for one volume, marked internal or external by type, with byte counts
 * turned into readable size strings by Android's Formatter.
 */
package com.tormelor.screenrecorder.bean;

import android.content.Context;
import android.text.format.Formatter;

public class SDCardInfo {

    public SDCardInfo() {
    }

    public SDCardInfo(int type, long totalSize, long availableSize) {
        this.type = type;
        this.totalSize = totalSize;
        this.availableSize = availableSize;
    }

    public static final int SDCADE_TYPE_INTERNAL = 10;

    public static final int SDCADE_TYPE_OUTSIDE = 11;

    public int type;

    public long totalSize;

    public long availableSize;

    /**
     * Used space is derived, not stored: a total of 64000 bytes with 16000 available gives 48000
     * used.
     */
    public long getUseSize() {
        return totalSize - availableSize;
    }

    public String formatTotal(Context context) {
        return Formatter.formatFileSize(context, totalSize);
    }

    public String formatAvailable(Context context) {
        return Formatter.formatFileSize(context, availableSize);
    }

    public String formatUse(Context context) {
        return Formatter.formatFileSize(context, getUseSize());
    }

}
