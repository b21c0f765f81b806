package com.tormelor.screenrecorder.utils;

import android.graphics.drawable.Drawable;
import android.support.annotation.DrawableRes;
import android.text.TextUtils;
import android.widget.TextView;

/**
 * Direction constants are 1 to 4. Any other value leaves the drawables unchanged but still applies
 * the text and padding.
 */
public class TextViewUtils {
	/** 左边 */
	public final static int LEFT = 1;

	/** 上边 */
	public final static int TOP = 2;

	/** 右边 */
	public final static int RIGHT = 3;

	/** 下边 */
	public final static int BOTTOM = 4;

	/**
	 * 设置textview 四周的drawable
	 * 
	 * @param textView
	 * @param ImageResourcesId
	 * @param direction
	 *            : LEFT,TOP,RIGHT,BOTTOM
	 */
	public static void setDrawable(TextView textView, @DrawableRes int ImageResourcesId, int direction) {
		// Keeps the current text and padding.
		setDrawable(textView, ImageResourcesId, null, 0, direction);
	}

	/**
	 * 设置text的文本并设置drawable
	 * 
	 * @param textView
	 * @param ImageResourcesId
	 * @param text
	 * @param direction
	 *            : LEFT,TOP,RIGHT,BOTTOM
	 */
	public static void setDrawable(TextView textView, @DrawableRes  int ImageResourcesId, String text, int direction) {
		setDrawable(textView, ImageResourcesId, text, 0, direction);
	}

	/**
	 * 设置text的文本并设置drawable和Padding
	 * 
	 * @param textView
	 * @param ImageResourcesId
	 * @param text
	 * @param Padding
	 * @param direction
	 *            : LEFT,TOP,RIGHT,BOTTOM
	 */
	public static void setDrawable(TextView textView, @DrawableRes int ImageResourcesId, String text, int Padding, int direction) {
		Drawable drawable = textView.getContext().getResources().getDrawable(ImageResourcesId);
		// setCompoundDrawables draws nothing without bounds, so the drawable's own minimum size is
		// used.
		drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight()); // 设置边界
		// Only one side gets the drawable; the other three are cleared to null.
		switch (direction) {
		case LEFT:
			textView.setCompoundDrawables(drawable, null, null, null); // 设置左图标
			break;
		case TOP:
			textView.setCompoundDrawables(null, drawable, null, null); // 设置上图标
			break;
		case RIGHT:
			textView.setCompoundDrawables(null, null, drawable, null); // 设置右图标
			break;
		case BOTTOM:
			textView.setCompoundDrawables(null, null, null, drawable); // 设置下图标
			break;
		}
		// Null or empty text keeps the view's current text.
		if (!TextUtils.isEmpty(text)) {
			textView.setText(text);
		}
		// Zero leaves the existing drawable padding unchanged.
		if (Padding != 0)
			textView.setCompoundDrawablePadding(Padding);
	}
}
