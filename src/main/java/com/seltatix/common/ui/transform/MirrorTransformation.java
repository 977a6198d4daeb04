/*
 * A Glide bitmap transformation that flips an image left to right when its flag is set and returns
 * the input unchanged otherwise. The output keeps the source's size and config, ignores outWidth
 * and outHeight, and reuses a pooled bitmap when one fits.
 */
package com.seltatix.common.ui.transform;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;

public class MirrorTransformation extends BitmapTransformation {
    private boolean mirror;
    public MirrorTransformation(Context context, boolean mirror) {
        super(context);
        this.mirror = mirror;
    }

    public MirrorTransformation(BitmapPool pool, boolean mirror) {
        super(pool);
        this.mirror = mirror;
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        if (!mirror) {
            return toTransform;
        }
        final Bitmap.Config config = getConfigOrDefault(toTransform);

        Bitmap bm = pool.get(toTransform.getWidth(), toTransform.getHeight(), config);
        if (bm == null) {
            bm = Bitmap.createBitmap(toTransform.getWidth(), toTransform.getHeight(), config);
        }
        // Gives the output the same has-alpha setting as the source.
        TransformationUtils.setAlpha(toTransform, bm);

        Canvas canvas = new Canvas(bm);
        Matrix matrix = new Matrix();
        // Scaling x by -1 around the center flips the image horizontally.
        matrix.postScale(-1, 1, toTransform.getWidth() / 2, toTransform.getHeight() / 2);

        canvas.drawBitmap(toTransform, matrix, new Paint(Paint.DITHER_FLAG | Paint.FILTER_BITMAP_FLAG));
        return bm;
    }

    @Override
    public String getId() {
        // The flag is part of the id, so mirrored and plain results get separate cache keys.
        return "Mirror.com.horoscope.common " + mirror;
    }

    private static Bitmap.Config getConfigOrDefault(Bitmap bitmap) {
        // A bitmap with no reported config gets an ARGB_8888 output.
        return bitmap.getConfig() != null ? bitmap.getConfig() : Bitmap.Config.ARGB_8888;
    }
}
