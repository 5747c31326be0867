/*
 * Passes each decoded bitmap to BitmapEffects.grayscale and returns its result, ignoring the
 * bitmap pool and the requested output width and height.
 */
package app.image.glide;

import android.graphics.Bitmap;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import java.security.MessageDigest;

import app.util.BitmapEffects;

public class FilterTransformation extends BitmapTransformation {
    @Override
    public Bitmap transform(@NonNull BitmapPool pool,
                            @NonNull Bitmap origin,
                            int outWidth, int outHeight) {
        return BitmapEffects.grayscale(origin);
    }

    /**
     * Writes nothing into the digest, so this transformation adds no bytes to the disk cache key.
     */
    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {

    }
}
