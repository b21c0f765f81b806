/*
 * Shows a full-screen preview of a screenshot in a window added straight to a WindowManager, then
 * hands off to the small desktop strip. The window's height is the screen height plus the
 * status-bar height, and it is shifted up by the status-bar height to cover that area.
 * setShotImage loads the image with Glide, and attachToWindow adds the window and plays a
 * scale-in. Half a second after the scale-in ends, the view detaches. If a FloatBallManager was
 * set and showDeskTop is true, it then asks that manager to show the desktop strip for the same
 * path. Tapping the image detaches the preview early.
 */
package com.huxq17.floatball.libarary.floatball;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.ScaleAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.huxq17.floatball.libarary.FloatBallManager;
import com.huxq17.floatball.libarary.FloatBallUtil;
import com.huxq17.floatball.libarary.R;
import com.huxq17.floatball.libarary.utils.DensityUtil;
import com.huxq17.floatball.libarary.utils.ScreenUtils;

public class ShotScreenView extends FrameLayout {
	private Context mContext;
	private FrameLayout mShotLayout;
	private ImageView mImageView;
	private WindowManager.LayoutParams mLayoutParams;
	private WindowManager mWindowManager;
	private boolean isAdded;
	// 背景宽高
	private int imageWidth = 0;
	private int imageHeight = 0;
	public String mImagePaht = null;
	private FloatBallManager mFloatBallManager;
    private boolean showDeskTop;
	public ShotScreenView(Context context) {
		super(context);
		mContext = context;
		mLayoutParams = FloatBallUtil.getLayoutParams(context, true);
		// The fully transparent background leaves only the inner image layout visible over the
		// screen.
		setBackgroundColor(Color.parseColor("#00000000"));
		int statusbarHeight = ScreenUtils.getStatusBarHeight(context);
		imageWidth = ScreenUtils.getScreenWidth(context);
		mLayoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
		// For example, a screen height of 1920 and a status bar of 72 give a window height of 1992
		// and a y offset of -72.
		imageHeight = ScreenUtils.getScreenHeight(context) + statusbarHeight;
		mLayoutParams.height = imageHeight;
		mLayoutParams.y = -statusbarHeight;
		mLayoutParams.x = 0;
		initShotImage(context);
	}
	private void initShotImage(Context context) {
		mShotLayout = (FrameLayout) LayoutInflater.from(context).inflate(
				R.layout.shot_image_layout, null);
		mImageView = mShotLayout.findViewById(R.id.shotimage);
		// The inner layout fills the window's width and full height and is centred, which is the
		// layout that the scale animation runs on.
		LayoutParams params=new FrameLayout.LayoutParams(mLayoutParams.width, imageHeight);
		params.gravity= Gravity.CENTER;
		mShotLayout.setLayoutParams(params);
		addView(mShotLayout);
		mImageView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// mWindowManager is null until the first attach, so a tap before that does
				// nothing.
				if(mWindowManager!=null){
					detachFromWindow(mWindowManager);
				}
			}
		});
	}

	public void setShotImage(String path) {
		// The path is kept so the delayed handoff can pass the same image to the desktop strip.
		mImagePaht = path;

		// These are the same values set in initShotImage, because the width and imageHeight do not
		// change after construction.
		LayoutParams params=new FrameLayout.LayoutParams(mLayoutParams.width, imageHeight);
		params.gravity=Gravity.CENTER;
		mShotLayout.setLayoutParams(params);

		// The 15 dp corner radius is converted to pixels with DensityUtil before Glide rounds the
		// bitmap.
		RequestOptions requestOptions=RequestOptions.bitmapTransform(new RoundedCorners(DensityUtil.dip2px(mContext, 15)));
		Glide.with(mContext).load(path).
			apply(requestOptions).into(mImageView);
	}
	public void setFloatBallManager(FloatBallManager floatBallManager){
		this.mFloatBallManager=floatBallManager;
	}
	@Override
	public void onDraw(Canvas canvas) {
		super.onDraw(canvas);
	}

	///显示动画效果
	private void viewInAnimation() {
		ScaleAnimation anim=(ScaleAnimation)AnimationUtils.
				loadAnimation(mContext, R.anim.shot_view_in);
		mShotLayout.startAnimation(anim);
		anim.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {  
			} 
			@Override
			public void onAnimationRepeat(Animation animation) {
				
			}
			@Override
			public void onAnimationEnd(Animation animation) {
				// This delayed task is never cancelled. If a tap already detached the view, the
				// detach here is a no-op, but the desktop strip is still shown when showDeskTop is
				// set.
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						// This detach uses the WindowManager from the latest attachToWindow call.
						detachFromWindow(mWindowManager);
						if(mFloatBallManager!=null && showDeskTop){
							mFloatBallManager.showShotDesktopView(mImagePaht);
						}
					}
				}, 500);
			}
		});
	}
	public void attachToWindow(WindowManager wm,boolean showDeskTop) {
		mWindowManager = wm;
		// showDeskTop is updated even when the view is already added, and the pending delayed task
		// reads the latest value.
		this.showDeskTop=showDeskTop;
		if (!isAdded) {
			// The isAdded guard stops a second add while the preview is shown.
			wm.addView(this, mLayoutParams);
			viewInAnimation();
			isAdded = true;
		}
	}

	public void detachFromWindow(WindowManager windowManager) {
		if (isAdded) {
			isAdded = false;
			// An Activity context removes the view synchronously; any other context uses the
			// normal removeView.
			if (getContext() instanceof Activity) {
				windowManager.removeViewImmediate(this);
			} else {
				windowManager.removeView(this);
			}
			// The image is cleared on detach so the view stops holding the loaded bitmap.
			mImageView.setImageBitmap(null);
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}
}
