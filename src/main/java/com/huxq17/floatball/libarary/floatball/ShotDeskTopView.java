/*
 * Shows a screenshot thumbnail in a full-width strip added straight to a WindowManager, with
 * buttons to view the large image, share, edit or delete. showDeskTopView starts an asynchronous
 * Glide load of the image with rounded corners and then attaches the strip, which slides in. When
 * the slide-in ends, a Handler schedules a slide-out 4000 ms later. An upward swipe or any button
 * cancels that pending slide-out and slides out at once. The end of each slide-out detaches the
 * view through the saved WindowManager, and the isAdded flag keeps add and remove from running
 * twice.
 */
package com.huxq17.floatball.libarary.floatball;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.huxq17.floatball.libarary.FloatBallUtil;
import com.huxq17.floatball.libarary.R;
import com.huxq17.floatball.libarary.glide.GlideRoundTransform;

public class ShotDeskTopView extends FrameLayout implements View.OnClickListener{
	private Context mContext;
	private LinearLayout mShotdesktoplayout;
	private ImageView mImageView;
	private WindowManager.LayoutParams mLayoutParams;
	//图片分享按钮
	private ImageView mShareBtn;
	//编辑按钮
	private ImageView mEditorBtn;
	//删除按钮
	private ImageView mDeleteBtn;
	//查看大图文字
	private TextView mCheckBigImage;
	private WindowManager mWindowManager;
	private boolean isAdded;
	private Handler mHandler;
	private int downY;
	private OnClickListener mCheckBigImageListener;
	private OnClickListener mShareListener;
	private OnClickListener mEditorListener;
	private OnClickListener mDeleteListener;
	public ShotDeskTopView(Context context) {
		super(context);
		mContext=context;
		// The window params from FloatBallUtil are then overridden to full width, content height
		// and a zero x/y offset.
		mLayoutParams= FloatBallUtil.getLayoutParams(context, true);
		mLayoutParams.width=ViewGroup.LayoutParams.MATCH_PARENT;
		mLayoutParams.height= ViewGroup.LayoutParams.WRAP_CONTENT;
		mLayoutParams.y=0;
		mLayoutParams.x=0;
		initShotDesktopLayout(context);
	}
	
	private void initShotDesktopLayout(Context context) {
		// With a null root, the inflated layout's own XML layout attributes are not applied, and
		// addView gives it this FrameLayout's default params instead.
		mShotdesktoplayout=(LinearLayout)LayoutInflater.from(context).inflate(R.layout.shot_image_desktop, null);
		mImageView=mShotdesktoplayout.findViewById(R.id.smallshot);
		mCheckBigImage=mShotdesktoplayout.findViewById(R.id.lookbigimage);
		mShareBtn=mShotdesktoplayout.findViewById(R.id.share);
		mEditorBtn=mShotdesktoplayout.findViewById(R.id.editor);
		mDeleteBtn=mShotdesktoplayout.findViewById(R.id.delete);
		addView(mShotdesktoplayout);
		// All four buttons use this view's onClick, which picks the action by view id.
		mCheckBigImage.setOnClickListener(this);
		mShareBtn.setOnClickListener(this);
		mEditorBtn.setOnClickListener(this);
		mDeleteBtn.setOnClickListener(this);
	}
	
	/**
	 * 设置查看大图响应事件
	 * @param listener
	 */
	public void setCheckBigImageListener(OnClickListener listener) {
		// Each setter only stores the listener, and onClick calls it before the slide-out; a null
		// listener makes the button just close the strip.
		this.mCheckBigImageListener = listener;
	}
	
	/**
	 * 设置分享响应事件
	 * @param listener
	 */
	public void setShareListener(OnClickListener listener) {
		this.mShareListener = listener;
	}
	
	/**
	 * 设置编辑图片响应事件 
	 * @param listener
	 */
	public void setEditorListener(OnClickListener listener) {
		this.mEditorListener = listener;
	}
	/**
	 * 设置删除图片
	 * @param listener
	 */
	public void setdeleteListener(OnClickListener listener) {
		this.mDeleteListener = listener;
	}
	/**
	 * 显示桌面快捷窗口
	 * @param windowManager
	 * @param imagePaht  截屏图片路径
	 */
	public void showDeskTopView(WindowManager windowManager,String imagePaht) {
		// The load runs asynchronously while attaching happens right away, so the strip can slide
		// in before the thumbnail appears.
		Glide.with(mContext).load(imagePaht).
			transform(new GlideRoundTransform(mContext, 5)).into(mImageView);
		attachToWindow(windowManager); 
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// The press position is recorded in view coordinates so it can be compared with the
			// release position.
			downY=(int)event.getY();
			break;
		case MotionEvent.ACTION_UP:
			 int currY=(int)event.getY();
			 int TouchSlop=ViewConfiguration.get(getContext()).getScaledTouchSlop();
			 // Only an upward move larger than the touch slop dismisses the strip: for example,
			 // downY 200, currY 150 and slop 24 give 50 > 24, which dismisses it, while downward
			 // or small moves do nothing.
			 if(downY-currY>TouchSlop){
				 if(mHandler!=null){
					 mHandler.removeCallbacksAndMessages(null); 
				 }
				 viewOutAnimation();
			 }
		break;
		}
		return super.onTouchEvent(event);
	}
	@Override
	public void onDraw(Canvas canvas) {
		super.onDraw(canvas);
	}
	///显示动画效果
	private void viewInAnimation() {
		TranslateAnimation anim=(TranslateAnimation)AnimationUtils.
				loadAnimation(mContext, R.anim.shot_desktop_in);
		mShotdesktoplayout.startAnimation(anim);
		anim.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {  
			} 
			@Override
			public void onAnimationRepeat(Animation animation) {
				
			}
			@Override
			public void onAnimationEnd(Animation animation) {
				// A new Handler is made on each slide-in and kept in the field so that a swipe or
				// a button can cancel its delayed slide-out with removeCallbacksAndMessages(null).
				mHandler=new Handler();
				mHandler.postDelayed(new Runnable() {
					@Override
					public void run() {
						viewOutAnimation();
					}
				}, 4000);
			}
		});
	}
     ///消失动画效果
	private void viewOutAnimation(){
		TranslateAnimation anim=(TranslateAnimation)AnimationUtils.
				loadAnimation(mContext, R.anim.shot_desktop_out);
		mShotdesktoplayout.startAnimation(anim);
		anim.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {  
			} 
			@Override
			public void onAnimationRepeat(Animation animation) {
				
			}
			@Override
			public void onAnimationEnd(Animation animation) {
				// This uses the WindowManager stored by attachToWindow; if a second slide-out also
				// ends, the isAdded check makes this detach a no-op.
				detachFromWindow(mWindowManager);
			}
		});
	}
	public void attachToWindow(WindowManager wm) {
		mWindowManager=wm;
		// Calling this again while the strip is shown only replaces mWindowManager and adds
		// nothing.
		if (!isAdded) {
			wm.addView(this, mLayoutParams);
			viewInAnimation();
			// The flag is set only after addView returns, so it stays false if the add throws.
			isAdded = true;
		}
	}

	public void detachFromWindow(WindowManager windowManager) {
		if (isAdded) {
			isAdded=false;
			// An Activity context removes the view synchronously; any other context uses the
			// normal removeView.
			if (getContext() instanceof Activity) {
				windowManager.removeViewImmediate(this);
			} else {
				windowManager.removeView(this);
			}
			// The ImageView is cleared so it no longer holds the thumbnail while detached.
			mImageView.setImageBitmap(null);
		}
	}
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	@Override
	public void onClick(View v) {
		// Each button runs its listener if one is set and then always animates out, so the strip
		// closes even with no listener. The pending auto-hide is cancelled first, as on a swipe,
		// so it cannot close the next strip.
		if(mHandler!=null){
			mHandler.removeCallbacksAndMessages(null);
		}
		int id = v.getId();
		if (id == R.id.lookbigimage) {
			if(mCheckBigImageListener!=null){
				mCheckBigImageListener.onClick(v);
			 }
			viewOutAnimation();
		} else if (id == R.id.share) {
            if(mShareListener!=null){
            	mShareListener.onClick(v);
            }
            viewOutAnimation();
		} else if (id == R.id.editor) {
			if(mEditorListener!=null){
				mEditorListener.onClick(v);
			}
		    viewOutAnimation();
		} else if (id == R.id.delete) {
			if(mDeleteListener!=null){
				mDeleteListener.onClick(v);
			}
			viewOutAnimation();
		}
	}
}
