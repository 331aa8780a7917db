package cn.midetor.helper;

import android.content.Context;
import android.graphics.Bitmap;

import cn.midetor.util.UIUtils;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;

import java.security.MessageDigest;

/**
 * Rounds the corners of a loaded image; radius in dp.
 */
public class CornerTransform extends BitmapTransformation {

    private static final String ID = "cn.midetor.helper.CornerTransform";

    private final int radius;

    public CornerTransform(Context context, int radius) {
        // Stored in px. Example: 8 dp at density 3 gives 24 px.
        this.radius = UIUtils.dip2px(context, radius);
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        return TransformationUtils.roundedCorners(pool, toTransform, radius);
    }

    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) {
        // The key carries the px radius, so a different radius never shares a disk cache entry.
        messageDigest.update((ID + radius).getBytes(CHARSET));
    }

    @Override
    public boolean equals(Object o) {
        // Glide's memory cache needs equals and hashCode to agree with the cache key.
        return o instanceof CornerTransform && ((CornerTransform) o).radius == radius;
    }

    @Override
    public int hashCode() {
        return ID.hashCode() + radius;
    }
}
