/*
 * Reports whether the device has an active network that is available.
 */
package com.tormelor.screenrecorder.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkUtils {
	/**
	 * 是否有网络
	 *
	 * @param context
	 * @return
	 */
	public static Boolean isNetworkAvailable(Context context) {
		Boolean isAvailable = false;
		try {
			ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo networkInfo = cm.getActiveNetworkInfo();
			// With no active network, getActiveNetworkInfo returns null, this call throws, and the
			// catch leaves the result false.
			isAvailable = networkInfo.isAvailable();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return isAvailable;
	}
}
