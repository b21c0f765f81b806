/*
 * Describes one recording resolution option: its VideoSizeType with a pixel width, height and dpi
 * value.
 */
package com.tormelor.screenrecorder.bean;

import com.tormelor.screenrecorder.recorder.VideoSizeType;

public class VideoSizeBean {

    public VideoSizeType videoSizeType;

    public int width;

    public int height;

    public int dpi;

    public VideoSizeBean() {
    }

    public VideoSizeBean(VideoSizeType videoSizeType, int width, int height, int dpi) {
        this.videoSizeType = videoSizeType;
        this.width = width;
        this.height = height;
        this.dpi = dpi;
    }

}
