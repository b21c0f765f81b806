/*
 * Event object carrying one flag that requests a screenshot; it defaults to false.
 */
package com.tormelor.screenrecorder.rxbusevent;

/**
 * 功能：截图EVent
 */

public class ScreenShotEvent {

    public boolean shotScreen;

    public ScreenShotEvent() {
    }

    public ScreenShotEvent(boolean shotScreen) {
        this.shotScreen = shotScreen;
    }
}
