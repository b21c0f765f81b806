/**
 * Stand-in for LanSong SDK's TextureRenderView: a TextureView that, once setVideoSize is given,
 * measures itself to the largest size of the video's aspect ratio that fits its bounds.
 */
package com.lansosdk.videoplayer;

import android.content.Context;
import android.util.AttributeSet;
import android.view.TextureView;

public class TextureRenderView extends TextureView {

    private int mVideoWidth;
    private int mVideoHeight;

    public TextureRenderView(Context context) {
        super(context);
    }

    public TextureRenderView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TextureRenderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setVideoSize(int videoWidth, int videoHeight) {
        mVideoWidth = videoWidth;
        mVideoHeight = videoHeight;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (mVideoWidth <= 0 || mVideoHeight <= 0) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }
        int width = getDefaultSize(mVideoWidth, widthMeasureSpec);
        int height = getDefaultSize(mVideoHeight, heightMeasureSpec);
        // Shrink the side that is too long for the video's ratio.
        if ((long) width * mVideoHeight > (long) height * mVideoWidth) {
            width = (int) ((long) height * mVideoWidth / mVideoHeight);
        } else {
            height = (int) ((long) width * mVideoHeight / mVideoWidth);
        }
        setMeasuredDimension(width, height);
    }
}
