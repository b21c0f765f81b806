/*
 * Event object holding elapsed recording seconds; RecorderService posts one each timer tick.
 */
package com.tormelor.screenrecorder.rxbusevent;

/**
 * 功能：录屏时间Event
 */

public class RecorderTimeEvent {

    public int time;

    public RecorderTimeEvent(){
    }

    public RecorderTimeEvent(int time) {
        this.time = time;
    }
}
