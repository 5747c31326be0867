/*
 * Glide transformation that can first center-crop the bitmap, then paints it through a shader into
 * a pooled bitmap along a rounded path. equals, hashCode and the disk cache key all come from
 * radius, corner type and crop flag. Transformations with equal settings therefore count as the
 * same one, and their output is cached under the same key.
 */
package app.image.glide;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Shader;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

import app.util.PathShapes;

/**
 * 圆角图片变换
 */
public class RoundedCornerTransformation extends BitmapTransformation {

    /**
     * 圆角位置，值为 PathShapes 的圆角位掩码
     */
    public enum CornerType {
        /**
         * Mask 15 has all four low bits set and goes to PathShapes.createRoundPath unchanged.
         */
        ALL(15);

        final int mask;

        CornerType(int mask) {
            this.mask = mask;
        }
    }

    private final int radius;
    private final CornerType cornerType;
    private final boolean centerCrop;

    public RoundedCornerTransformation(int radius, CornerType cornerType, boolean centerCrop) {
        this.radius = radius;
        this.cornerType = cornerType;
        this.centerCrop = centerCrop;
    }

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        // Without centerCrop the source keeps its own size, so the result may not be outWidth by
        // outHeight.
        Bitmap source = centerCrop ? TransformationUtils.centerCrop(pool, toTransform, outWidth, outHeight) : toTransform;
        int width = source.getWidth();
        int height = source.getHeight();
        // Glide's pool.get hands back a cleared bitmap, so pixels outside the path stay
        // transparent.
        Bitmap result = pool.get(width, height, Bitmap.Config.ARGB_8888);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // CLAMP shader places source pixels at their own coordinates, so filling the path copies
        // only the pixels inside the rounded shape.
        paint.setShader(new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        new Canvas(result).drawPath(PathShapes.createRoundPath(0, 0, width, height, radius, cornerType.mask), paint);
        return result;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof RoundedCornerTransformation)) {
            return false;
        }
        RoundedCornerTransformation other = (RoundedCornerTransformation) o;
        return other.radius == radius && other.cornerType == cornerType && other.centerCrop == centerCrop;
    }

    @Override
    public int hashCode() {
        // Hashing the key keeps hashCode consistent with equals, which compares the same three
        // values.
        return getKey().hashCode();
    }

    private String getKey() {
        // Example: radius 8, ALL, centerCrop true gives the class name followed by 8ALLtrue.
        return getClass().getName() + radius + cornerType + centerCrop;
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        messageDigest.update(getKey().getBytes(StandardCharsets.UTF_8));
    }
}
