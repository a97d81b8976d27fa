/*
 * Picasso transformation that replaces each loaded bitmap with a circular copy and recycles the
 * source. Results are cached under the fixed key circle.
 */
package com.talderex.hearts9.toolbox;

import android.graphics.Bitmap;

import com.talderex.hearts9.util.BitmapUtils;
import com.squareup.picasso.Transformation;

public class CircleTransformation implements Transformation {
    @Override public Bitmap transform(Bitmap source) {
        Bitmap circleBitmap = BitmapUtils.getCircularBitmap(source);
        source.recycle();
        return circleBitmap;
    }

    @Override public String key() {
        return "circle";
    }
}
