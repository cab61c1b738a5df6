/*
 * Redraws each loaded bitmap through a colour filter into a new ARGB_8888 bitmap and names itself
 * to Picasso's cache by that colour.
 */
package com.ralderex.clarosports.Utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;

import com.squareup.picasso.Transformation;

/**
 * Picasso transformation that tints an image with one colour, keeping its alpha (icons and crests).
 */
public class ColorTransformation implements Transformation {

    private final int color;

    public ColorTransformation(int color) {
        this.color = color;
    }

    @Override
    public Bitmap transform(Bitmap source) {
        Bitmap result = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        Paint paint = new Paint();
        // SRC_IN replaces each pixel's colour with color, scaled by that pixel's alpha, so
        // transparent areas stay transparent.
        paint.setColorFilter(new PorterDuffColorFilter(color, PorterDuff.Mode.SRC_IN));
        new Canvas(result).drawBitmap(source, 0, 0, paint);
        // Picasso expects a transformation that returns a new bitmap to recycle its input; result
        // is always new here.
        if (result != source) {
            source.recycle();
        }
        return result;
    }

    @Override
    public String key() {
        // Picasso caches results by this key, so each tint needs its own; color prints as a signed
        // int, e.g. opaque white 0xFFFFFFFF gives "color(-1)".
        return "color(" + color + ")";
    }
}
