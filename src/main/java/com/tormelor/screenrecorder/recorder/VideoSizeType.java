/*
 * Three video quality levels, each tagged with integer type 1, 2 or 3.
 */
package com.tormelor.screenrecorder.recorder;

public enum VideoSizeType {
    SIZE_VIDEO_SD(1),  //标清
    SIZE_VIDEO_HD(2),  //高清
    SIZE_VIDEO_FHD(3); //超清

    public int type;

    VideoSizeType(int type) {
        this.type = type;
    }

}
