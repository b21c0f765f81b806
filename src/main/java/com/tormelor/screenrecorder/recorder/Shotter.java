/*
 * Captures screenshots from a MediaProjection. It mirrors the screen through a virtual display
 * into an ImageReader, then writes a frame to a file. The display is created on the first
 * startScreenShot and reused after that. The first shot is saved from the reader's image-available
 * callback on a background HandlerThread. After that, isStartScreen is true, and each later call
 * hands the next queued frame to a SaveTask. Completion is reported through OnShotListener with
 * the file path. release tears down the display, reader, thread and projection.
 */
package com.tormelor.screenrecorder.recorder;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.hardware.display.DisplayManager;
import android.hardware.display.VirtualDisplay;
import android.media.Image;
import android.media.ImageReader;
import android.media.projection.MediaProjection;
import android.media.projection.MediaProjectionManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Process;

import com.tormelor.screenrecorder.utils.BitmapUtils;
import com.tormelor.screenrecorder.utils.LoggerUtils;
import com.tormelor.screenrecorder.utils.ScreenUtils;

import java.lang.ref.SoftReference;
import java.nio.ByteBuffer;

@SuppressLint("WrongConstant")
public class Shotter {

    /**
     * Four bytes per pixel, the same layout as the ARGB_8888 bitmaps the frames are copied into.
     */
    public static final int PIXEL_FORMAT = PixelFormat.RGBA_8888;

    /**
     * A soft reference keeps the context from being held strongly, so getContext can return null
     * once the reference is cleared.
     */
    private final SoftReference<Context> mRefContext;
    private VirtualDisplay mVirtualDisplay;
    private MediaProjection mMediaProjection;
    private int mScreenWidth = 0;
    private int mScreenHeight = 0;
    private String mImagePaht;
    private ImageReader mImageReader;
    private OnShotListener mOnShotListener;
    /**
     * Set by the first saved frame; from then on startScreenShot reads frames directly instead of
     * waiting on the callback.
     */
    private boolean isStartScreen = false;//是否开始截屏

    /**
     * Obtains its own projection from a consent result. Below Lollipop no projection or reader is
     * created, and startScreenShot does nothing.
     */
    public Shotter(Context context, int resultCode, Intent data) {
        mRefContext = new SoftReference<>(context);
        initScreenSize(context);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {// only android 5.0+
            mMediaProjection = getMediaProjectionManager().getMediaProjection(resultCode, data);
            // Sized to the real screen and buffering at most two frames, so frames must be closed
            // for new ones to arrive.
            mImageReader = ImageReader.newInstance(mScreenWidth, mScreenHeight, PIXEL_FORMAT, 2);
        }
    }

    /**
     * Reuses a projection created elsewhere; release still stops it.
     */
    public Shotter(Context context, MediaProjection mediaProjection) {
        mRefContext = new SoftReference<>(context);
        initScreenSize(context);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {// only android 5.0+
            this.mMediaProjection = mediaProjection;
            mImageReader = ImageReader.newInstance(mScreenWidth, mScreenHeight, PIXEL_FORMAT, 2);
        }
    }

    private void initScreenSize(Context context) {
        Point screenSize = ScreenUtils.getRealScreenSize(context);
        mScreenWidth = screenSize.x;
        mScreenHeight = screenSize.y;
    }

    public interface OnShotListener {
        void onShotFinish(String paht);
    }

    @TargetApi(Build.VERSION_CODES.KITKAT)
    public void startScreenShot(OnShotListener listener, String path) {
        this.mOnShotListener = listener;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            virtualDisplay();
            // The path is stored before the callback is attached, because the first-shot callback
            // writes to mImagePaht.
            this.mImagePaht = path;
            if (isStartScreen) {
                // acquireNextImage can return null when no frame is queued. SaveTask then writes
                // nothing but still reports the path.
                new SaveTask(path).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, mImageReader.acquireNextImage());
            } else {
                mImageReader.setOnImageAvailableListener(imageAvailableListener, getBackgroundHandler());
            }
        }
    }

    private Handler backgroundHandler;

    /**
     * Starts one background-priority HandlerThread on first use; release quits its looper.
     */
    private Handler getBackgroundHandler() {
        if (backgroundHandler == null) {
            HandlerThread backgroundThread =
                    new HandlerThread("catwindow", Process.THREAD_PRIORITY_BACKGROUND);
            backgroundThread.start();
            backgroundHandler = new Handler(backgroundThread.getLooper());
        }
        return backgroundHandler;
    }

    private ImageReader.OnImageAvailableListener imageAvailableListener = new ImageReader.OnImageAvailableListener() {
        @Override
        public void onImageAvailable(ImageReader imageReader) {
            Image image = imageReader.acquireNextImage();
            if (image == null) {
                LoggerUtils.d("tormelor", "bitmap is null=======================");
                return;
            }
            // After the first frame is saved, any further frame is closed at once and the callback
            // removed, so the two-frame queue never fills.
            if (isStartScreen) {
                image.close();
                mImageReader.setOnImageAvailableListener(null, null);
            } else {
                isStartScreen = true;
                int width = image.getWidth();
                int height = image.getHeight();
                Image.Plane[] planes = image.getPlanes();
                ByteBuffer buffer = planes[0].getBuffer();
                int pixelStride = planes[0].getPixelStride();
                int rowStride = planes[0].getRowStride();
                // Rows can be padded. For example, width 1080 with pixelStride 4 and rowStride
                // 4352 gives rowPadding 32. A 1088-pixel-wide bitmap then takes the whole buffer
                // and is cropped back to 1080.
                int rowPadding = rowStride - pixelStride * width;
                Bitmap bitmap = Bitmap.createBitmap(width + rowPadding / pixelStride, height, Bitmap.Config.ARGB_8888);
                bitmap.copyPixelsFromBuffer(buffer);
                bitmap = Bitmap.createBitmap(bitmap, 0, 0, width, height);
                // The first shot passes 100 to saveBitmapNoUpdata, whereas SaveTask passes 70.
                BitmapUtils.saveBitmapNoUpdata(bitmap, 100, mImagePaht);
                image.close();
                LoggerUtils.d("tormelor", "save bitmap=======================");
                // The listener is called on this background thread, before the bitmap is recycled.
                if (mOnShotListener != null) {
                    mOnShotListener.onShotFinish(mImagePaht);
                }
                if (null != bitmap && !bitmap.isRecycled()) {
                    bitmap.recycle();
                }
            }
        }
    };

    /**
     * 保存截图
     */
    @SuppressLint("StaticFieldLeak")
    class SaveTask extends AsyncTask<Image, Void, Bitmap> {
        private String mImagePath;

        public SaveTask(String path) {
            this.mImagePath = path;
        }

        @Override
        @TargetApi(Build.VERSION_CODES.KITKAT)
        protected Bitmap doInBackground(Image... params) {

            // A missing or null frame ends the work without saving; onPostExecute then runs with a
            // null bitmap.
            if (params == null || params.length < 1 || params[0] == null) {
                LoggerUtils.d("tormelor", "bitmap is null=======================");
                return null;
            }
            Image image = params[0];
            int width = image.getWidth();
            int height = image.getHeight();
            Image.Plane[] planes = image.getPlanes();
            ByteBuffer buffer = planes[0].getBuffer();
            //每个像素的间距
            int pixelStride = planes[0].getPixelStride();
            //总的间距
            int rowStride = planes[0].getRowStride();
            // Same stride handling as the first-shot path; the padded bitmap is cropped to the
            // image width before saving.
            int rowPadding = rowStride - pixelStride * width;
            Bitmap originBitmap = Bitmap.createBitmap(width + rowPadding / pixelStride, height, Bitmap.Config.ARGB_8888);
            originBitmap.copyPixelsFromBuffer(buffer);
            Bitmap bitmap = Bitmap.createBitmap(originBitmap, 0, 0, width, height);
            image.close();
            BitmapUtils.saveBitmapNoUpdata(bitmap, 70, mImagePath);
            image.close();
            return bitmap;
        }

        @Override
        @TargetApi(Build.VERSION_CODES.KITKAT)
        protected void onPostExecute(Bitmap bitmap) {
            super.onPostExecute(bitmap);
            if (null != bitmap && !bitmap.isRecycled()) {
                bitmap.recycle();
            }
            if (mOnShotListener != null) {
                mOnShotListener.onShotFinish(mImagePath);
            }
        }
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private void virtualDisplay() {
        // Mirrors the screen into the reader's surface at the system density; one display serves
        // every shot.
        if (mVirtualDisplay != null) {
            return;
        }
        // Same size as the reader, so each frame arrives at the full real-screen resolution.
        mVirtualDisplay = mMediaProjection.createVirtualDisplay("screen-mirror",
                mScreenWidth, mScreenHeight, Resources.getSystem().getDisplayMetrics().densityDpi,
                DisplayManager.VIRTUAL_DISPLAY_FLAG_AUTO_MIRROR, mImageReader.getSurface(), null, null);
    }

    private MediaProjectionManager getMediaProjectionManager() {
        return (MediaProjectionManager) getContext().getSystemService(Context.MEDIA_PROJECTION_SERVICE);
    }

    /**
     * Lets RecorderHelper pass a projection made during the screenshot flow to the recording
     * service.
     */
    public MediaProjection getMediaProjection() {
        return mMediaProjection;
    }

    private Context getContext() {
        return mRefContext.get();
    }

    private int getScreenWidth() {
        return Resources.getSystem().getDisplayMetrics().widthPixels;
    }

    private int getScreenHeight() {
        return Resources.getSystem().getDisplayMetrics().heightPixels;
    }

    /**
     * Releases the virtual display, closes the reader and ends the background thread, and then
     * stops the projection that fed the display.
     */
    public void release() {
        if (mVirtualDisplay != null) {
            mVirtualDisplay.release();
        }
        if (mImageReader != null) {
            mImageReader.close();
        }
        if (backgroundHandler != null) {
            // quitSafely lets frame callbacks already queued finish before the thread ends.
            backgroundHandler.getLooper().quitSafely();
        }
        if (mMediaProjection != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                mMediaProjection.stop();
            }
        }
    }


}
