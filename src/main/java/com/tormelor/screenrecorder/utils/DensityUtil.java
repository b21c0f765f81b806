package com.tormelor.screenrecorder.utils;

import android.content.Context;

public class DensityUtil { 
	 
	/**
	 * 根据手机的分辨率从 dp 的单位 转成为 px(像素)
	 */
	public static int dip2px(Context context, float dpValue) {
		if (context == null) {
			return 0;
		}
		final float scale = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 before the int cast rounds positive values to the nearest pixel. For example,
		// 15 dp at density 1.5 gives 22.5 + 0.5 = 23 px.
		return (int) (dpValue * scale + 0.5f);
	}

	/**
	 * 根据手机的分辨率从 px(像素) 的单位 转成为 dp
	 */
	public static int px2dip(Context context, float pxValue) {
		// A null context yields 0 rather than throwing; the same holds for every method here.
		if (context == null) {
			return 0;
		}
		final float scale = context.getResources().getDisplayMetrics().density;
		return (int) (pxValue / scale + 0.5f);
	}

		/**
		 * @Title:px2sp
		 * @Description:像素 转sp
		 * @param context
		 * @param pxValue
		 * @return
		 */
		public static int px2sp(Context context, float pxValue) {
			if (context == null) {
				return 0;
			}
			// Uses scaledDensity, so the user's font size setting changes the result.
			float fontScale = context.getResources().getDisplayMetrics().scaledDensity;
			return (int) (pxValue / fontScale + 0.5f);
		}

		/**
		 * @Title:sp2px
		 * @Description:sp转像素
		 * @param context
		 * @param spValue
		 * @return
		 */
		public static int sp2px(Context context, float spValue) {
			if (context == null) {
				return 0;
			}

			float fontScale = context.getResources().getDisplayMetrics().scaledDensity;
			return (int) (spValue * fontScale + 0.5f);
		}
	}
