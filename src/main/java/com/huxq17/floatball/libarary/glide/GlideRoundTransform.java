/*
 * A Glide BitmapTransformation that rounds bitmap corners, with the radius fixed in pixels at
 * construction. Equality, the hash and the disk cache key are all derived from that radius.
 */
package com.huxq17.floatball.libarary.glide;

import android.content.Context;
import android.graphics.Bitmap;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;
import com.huxq17.floatball.libarary.utils.DensityUtil;

import java.nio.charset.Charset;
import java.security.MessageDigest;

/**
 * Glide 圆角变换，半径以 dp 给出。
 */
public class GlideRoundTransform extends BitmapTransformation {
    private static final String ID = "com.huxq17.floatball.libarary.glide.GlideRoundTransform";
    private final int mRadius;

    public GlideRoundTransform(Context context, int dp) {
        // Converted once, so the radius stays in pixels for the life of the transform.
        mRadius = DensityUtil.dip2px(context, dp);
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        // outWidth and outHeight are not used; the bitmap keeps its size and only its corners are
        // clipped.
        return TransformationUtils.roundedCorners(pool, toTransform, mRadius);
    }

    // equals/hashCode/updateDiskCacheKey let Glide's caches tell radii apart.
    @Override
    public boolean equals(Object o) {
        return o instanceof GlideRoundTransform && ((GlideRoundTransform) o).mRadius == mRadius;
    }

    @Override
    public int hashCode() {
        // Consistent with equals: equal radii give equal hashes.
        return ID.hashCode() * 31 + mRadius;
    }

    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) {
        // Writes the class ID followed by the radius, for example the ID then "24" for a 24 px
        // radius, so cached results for different radii get different keys.
        messageDigest.update((ID + mRadius).getBytes(Charset.forName("UTF-8")));
    }
}
