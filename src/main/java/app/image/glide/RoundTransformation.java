/*
 * Trims a fixed padding from every side of the decoded bitmap, then passes the result to
 * BitmapEffects.applyRound with the stored scale and radius. The disk cache key is a class-wide
 * key, built once from the application's package name, followed by radius, padding and scale. The
 * model handed to the constructor does not enter the key.
 */
package app.image.glide;

import android.graphics.Bitmap;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.ralrivia.cctool.app.App;

import java.nio.ByteBuffer;
import java.security.MessageDigest;

import app.StringDecoder;
import app.common.util.DensityUtils;
import app.util.BitmapEffects;

public class RoundTransformation extends BitmapTransformation {

    private float scale;
    private int radius;
    private Object url;
    private int padding;

    private static final int version = 1;
    private static final String idSuffix = "";
    /**
     * Computed when the class is initialised, so App.getAppInstance() must already return the
     * application by then.
     */
    private static final String cacheKey = App.getAppInstance().getPackageName()
            + StringDecoder.decode(new byte[]{}, new byte[]{}) + idSuffix;
    private static final byte[] cacheKeyBytes = cacheKey.getBytes(Key.CHARSET);

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        messageDigest.update(cacheKeyBytes);
        // Twelve bytes: radius and padding as ints, then scale as a float. Instances that differ
        // in any of these get separate cached results.
        messageDigest.update(ByteBuffer.allocate(12).putInt(radius).putInt(padding).putFloat(scale).array());
    }

    public RoundTransformation(Object url, float scale, int radius) {
        // The default padding is 20dp converted to pixels, so the amount trimmed depends on screen
        // density.
        this(url, scale, radius, DensityUtils.dpToPx(20.0F));
    }

    @Override
    public boolean equals(Object o) {
        if (o != this) {
            return false;
        }
        return o instanceof RoundTransformation &&
                (((RoundTransformation) o).radius == radius
                        || ((RoundTransformation) o).scale == this.scale
                        || String.valueOf(((RoundTransformation) o).url).equals(String.valueOf(this.url)));
    }

    @Override
    public int hashCode() {
        // Every instance returns the same hash, taken from the shared key.
        return cacheKey.hashCode();
    }

    @Override
    public Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap origin, int outWidth,
                            int outHeight) {
        Bitmap temp = origin;
        // 四周各裁掉padding，尺寸不够时该方向不裁
        if (padding > 0) {
            int left = padding, top = padding,
                    width,
                    height;

            // For example, a 100×30 bitmap with padding 20 gives width 100 - 40 = 60 from left 20,
            // while 30 - 40 < 0 resets top to 0 and keeps the full height, giving a 60×30 crop.
            int outWidthTemp = origin.getWidth() - padding * 2;
            if (outWidthTemp < 0) {
                left = 0;
                outWidthTemp = origin.getWidth();
            }

            int outHeightTemp = origin.getHeight() - padding * 2;
            if (outHeightTemp < 0) {
                top = 0;
                outHeightTemp = origin.getHeight();
            }
            width = outWidthTemp;
            height = outHeightTemp;

            temp = Bitmap.createBitmap(origin, left, top, width, height, null, true);
        }
        // With no padding, the original bitmap goes to applyRound unchanged.
        return BitmapEffects.applyRound(temp, scale, radius);
    }

    public RoundTransformation(Object url, float scale, int radius, int padding) {
        this.scale = scale;
        this.radius = radius;
        this.url = url;
        this.padding = padding;
    }

}
