/*
 * Resolves a drawable resource through the application's resources, so callers need no Context of
 * their own.
 */
package com.tormelor.screenrecorder.utils;

import android.graphics.drawable.Drawable;
import android.support.annotation.DrawableRes;

import com.tormelor.screenrecorder.application.MyApplication;

public class DrawableUtils {
	
	public static Drawable getDrawable(@DrawableRes int drawableRes) {
		return MyApplication.getApplication().getResources().getDrawable(drawableRes);
	}
}
