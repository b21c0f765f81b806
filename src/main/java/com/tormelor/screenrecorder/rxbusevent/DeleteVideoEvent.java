/*
 * Event object pairing a delete flag with the affected VideoBean; the no-argument constructor
 * leaves them false and null.
 */
package com.tormelor.screenrecorder.rxbusevent;

import com.tormelor.screenrecorder.bean.VideoBean;

/**
 * 功能：删除视频EVent
 */

public class DeleteVideoEvent {

    public boolean isDelete;

    public VideoBean videoBean;

    public DeleteVideoEvent() {
    }

    public DeleteVideoEvent(boolean isDelete, VideoBean videoBean) {
        this.isDelete = isDelete;
        this.videoBean = videoBean;
    }
}
