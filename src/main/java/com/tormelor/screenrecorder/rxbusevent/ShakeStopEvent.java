/*
 * Event object for RecorderService.onShakeStop: true starts shake detection, false stops it.
 */
package com.tormelor.screenrecorder.rxbusevent;

/**
 * 功能：摇晃停止录屏Event
 */

public class ShakeStopEvent {

    public boolean open;

    public ShakeStopEvent() {
    }

    public ShakeStopEvent(boolean open) {
        this.open = open;
    }
}
