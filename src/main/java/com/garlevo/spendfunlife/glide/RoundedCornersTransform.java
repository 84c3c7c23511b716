/*
 * Extends Glide's BitmapTransformation: transform center-crops the input, then draws it through a
 * shader into a rounded-rect path on a pooled ARGB bitmap. equals, hashCode and updateDiskCacheKey
 * all derive from the radii and the class ID. Two transforms with equal radii therefore share
 * memory and disk cache entries, while different radii get separate ones.
 */
package com.garlevo.spendfunlife.glide;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Shader;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;

/**
 * Center-crops to the target size and rounds each corner by its own radius (px).
 */
public class RoundedCornersTransform extends BitmapTransformation {
    private static final byte[] ID = "com.garlevo.spendfunlife.glide.RoundedCornersTransform".getBytes(StandardCharsets.UTF_8);
    private final float[] mRadii;

    public RoundedCornersTransform(int topLeft, int topRight, int bottomLeft, int bottomRight) {
        // Path.addRoundRect takes x,y radius pairs clockwise from top-left, so top-right comes
        // second and bottom-right comes before bottom-left. E.g. (8, 8, 0, 0) rounds only the two
        // top corners.
        mRadii = new float[]{topLeft, topLeft, topRight, topRight,
                bottomRight, bottomRight, bottomLeft, bottomLeft};
    }

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        Bitmap source = TransformationUtils.centerCrop(pool, toTransform, outWidth, outHeight);
        // ARGB_8888 with alpha enabled, so the area cut off outside the rounded corners stays
        // transparent.
        Bitmap result = pool.get(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        result.setHasAlpha(true);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setShader(new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        Path path = new Path();
        path.addRoundRect(new RectF(0, 0, source.getWidth(), source.getHeight()), mRadii, Path.Direction.CW);
        new Canvas(result).drawPath(path, paint);
        // centerCrop may return the input itself; only an intermediate bitmap made here is put
        // back in the pool.
        if (source != toTransform) {
            pool.put(source);
        }
        return result;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof RoundedCornersTransform && Arrays.equals(mRadii, ((RoundedCornersTransform) o).mRadii);
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(mRadii) ^ Arrays.hashCode(ID);
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        messageDigest.update(ID);
        // Four bytes per float times eight radii gives 32 bytes, hashed after the ID.
        ByteBuffer buffer = ByteBuffer.allocate(mRadii.length * 4);
        for (float r : mRadii) {
            buffer.putFloat(r);
        }
        messageDigest.update(buffer.array());
    }
}
