/*
 * Event object carrying one flag about deleting a screenshot; it defaults to false.
 */
package com.tormelor.screenrecorder.rxbusevent;

/**
 * 功能：删除截图EVent
 */

public class DeleteScreenShotEvent {

    public boolean delete;

    public DeleteScreenShotEvent() {
    }

    public DeleteScreenShotEvent(boolean delete) {
        this.delete = delete;
    }
}
