/*
 * Saves and reads the chosen video size index in shared preferences under "video_size", defaulting
 * to 2 when unset.
 */
package com.tormelor.screenrecorder.utils;

import android.content.Context;

public class SettingUtils {

	public static void setVideoSize(Context mContext, int position) {
		SharedPreferencesUtils.put(mContext, "video_size", position);
	}

	public static int getVideoSize(Context mContext) {
		return (Integer) SharedPreferencesUtils.get(mContext, "video_size", 2);
	}
}
