/*
 * Runs each runnable on a new, unpooled thread with default settings.
 */
package com.tormelor.screenrecorder.utils;

public abstract class ThreadUtils {

	public static void startThread(Runnable runnable){
		getThread(runnable).start();
	}

	public static Thread getThread(Runnable runnable){
		return new Thread(runnable);
	}
}
