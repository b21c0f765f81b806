package com.tormelor.screenrecorder.rxbusevent;

/**
 * 功能：更新视频列表event
 */

public class UpdataVideoListEvent {

}
