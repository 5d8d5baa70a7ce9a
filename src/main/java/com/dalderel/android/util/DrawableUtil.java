/*
 * Makes a press-feedback background from one bitmap by pairing a colour-scaled copy with the
 * original in a StateListDrawable.
 */
package com.dalderel.android.util;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;

public class DrawableUtil {

    /**
     * A background that shows the bitmap, darkened while pressed.
     */
    public static Drawable makeClickDrawable(Resources res, Bitmap bitmap) {
        Bitmap pressed = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        ColorMatrix matrix = new ColorMatrix();
        // Red, green and blue are multiplied by 0.7 and alpha is unchanged, so a channel of 200
        // becomes 140.
        matrix.setScale(0.7f, 0.7f, 0.7f, 1f);
        Paint paint = new Paint();
        paint.setColorFilter(new ColorMatrixColorFilter(matrix));
        new Canvas(pressed).drawBitmap(bitmap, 0, 0, paint);

        StateListDrawable drawable = new StateListDrawable();
        drawable.addState(new int[] { android.R.attr.state_pressed }, new BitmapDrawable(res, pressed));
        // Added last because the state list uses the first match and the empty set matches every
        // state; if placed first, the pressed copy would never show.
        drawable.addState(new int[] {}, new BitmapDrawable(res, bitmap));
        return drawable;
    }
}
