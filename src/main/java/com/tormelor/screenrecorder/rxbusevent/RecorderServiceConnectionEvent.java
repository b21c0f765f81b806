/*
 * Event object reporting whether the recorder service is connected; the no-argument constructor
 * leaves the flag false.
 */
package com.tormelor.screenrecorder.rxbusevent;

/**
 * 功能：服务链接Event
 */

public class RecorderServiceConnectionEvent {

    public boolean isConnection;

    public RecorderServiceConnectionEvent() {
    }

    public RecorderServiceConnectionEvent(boolean isConnection) {
        this.isConnection = isConnection;
    }
}
