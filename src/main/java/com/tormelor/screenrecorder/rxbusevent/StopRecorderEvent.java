/*
 * Event object carrying one flag that requests stopping the recording; it defaults to false.
 */
package com.tormelor.screenrecorder.rxbusevent;

/**
 * 功能：停止录屏Event
 */

public class StopRecorderEvent {

    public boolean isStop;

    public StopRecorderEvent(){
    }

    public StopRecorderEvent(boolean isStop) {
        this.isStop = isStop;
    }
}
