/*
 * Event object reporting whether screen recording permission was granted; the no-argument
 * constructor leaves it false.
 */
package com.tormelor.screenrecorder.rxbusevent;

/**
 * 功能：录屏获取权限Event
 */

public class RecorderPermissionEvent {

    public boolean hasPermission;

    public RecorderPermissionEvent(){
    }

    public RecorderPermissionEvent(boolean hasPermission) {
        this.hasPermission = hasPermission;
    }
}
