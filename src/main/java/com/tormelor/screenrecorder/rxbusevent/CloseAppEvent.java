/*
 * Event object carrying one flag about closing the app; the no-argument constructor leaves it
 * false.
 */
package com.tormelor.screenrecorder.rxbusevent;

/**
 * 功能：关闭App Event
 */

public class CloseAppEvent {

    public boolean isClose;

    public CloseAppEvent() {
    }

    public CloseAppEvent(boolean isClose) {
        this.isClose = isClose;
    }


}
