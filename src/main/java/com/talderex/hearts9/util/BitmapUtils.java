/*
 * Prepares images for upload and display. compressImage shrinks a photo file into a temporary
 * JPEG, first by subsampling during decode and then with compressBitmap for the exact size.
 * getCircularBitmap crops a bitmap into a round image on a transparent square.
 */
package com.talderex.hearts9.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;

import com.talderex.hearts9.Consts;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Only static helpers; nothing is kept between calls.
 */
public class BitmapUtils {

    /**
     * Decodes the image at path, scales it so its longer side is at most
     * Consts.UPLOAD_DIMEN_MEDIUM and writes it as a JPEG of quality Consts.UPLOAD_QUALITY_MEDIUM
     * into the image tmp dir. The original file is left untouched.
     */
    public static File compressImage(Context context, String path) throws IOException {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // This first pass only fills options with the dimensions, so no pixel memory is allocated.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);

        // Halve while the result stays at least as large as the target, so the final scale only
        // shrinks. Example: 4000x3000 with a target of 1024 decodes at 2000x1500.
        int sampleSize = 1;
        // If the bounds cannot be read, outWidth and outHeight stay negative, the loop below never
        // runs, and the full decode then returns null, which leads to the IOException.
        int longSide = Math.max(options.outWidth, options.outHeight);
        while (longSide / (sampleSize * 2) >= Consts.UPLOAD_DIMEN_MEDIUM) {
            sampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sampleSize;
        Bitmap decoded = BitmapFactory.decodeFile(path, options);
        if (decoded == null) {
            throw new IOException("cannot decode image: " + path);
        }
        // With a target of 1024, the 2000x1500 decode is scaled by 1024/2000 = 0.512 to 1024x768.
        Bitmap bitmap = compressBitmap(decoded, Consts.UPLOAD_DIMEN_MEDIUM);

        // The name carries the current time in milliseconds. Nothing here deletes the file, so the
        // caller owns it.
        File saveFile = new File(MiscUtils.getImageTmpDir(context),
                "tmp_image_" + String.valueOf(System.currentTimeMillis()) + ".jpg");
        FileOutputStream out = new FileOutputStream(saveFile);
        try {
            bitmap.compress(Bitmap.CompressFormat.JPEG, Consts.UPLOAD_QUALITY_MEDIUM, out);
        } finally {
            out.close();
            // Recycling in finally frees the pixel memory even when compress or close throws.
            decoded.recycle();
            bitmap.recycle();
        }
        return saveFile;
    }

    /**
     * Scales the bitmap down so its longer side is maxDimension, keeping the aspect ratio. A
     * bitmap already within the limit is returned as it is; otherwise a new one is returned and
     * the source is left to the caller.
     */
    public static Bitmap compressBitmap(Bitmap bitmap, int maxDimension) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        if (width <= maxDimension && height <= maxDimension) {
            return bitmap;
        }
        // Example: 3000x1200 with maxDimension 1000 gives scale 1000/3000 ≈ 0.333, so the result
        // is 1000x400.
        float scale = (float) maxDimension / Math.max(width, height);
        // Math.max keeps extreme shapes valid: 10000x2 with maxDimension 1000 would round the
        // height to 0, which createScaledBitmap rejects, so it becomes 1.
        return Bitmap.createScaledBitmap(bitmap,
                Math.max(1, Math.round(width * scale)), Math.max(1, Math.round(height * scale)), true);
    }

    /**
     * Returns a new square bitmap holding the centre of source inside a circle, transparent
     * outside it. source is not changed, so the caller may recycle it.
     */
    public static Bitmap getCircularBitmap(Bitmap source) {
        // The crop is the largest centred square. For a 300x200 source, size is 200, left is 50
        // and top is 0.
        int size = Math.min(source.getWidth(), source.getHeight());
        int left = (source.getWidth() - size) / 2;
        int top = (source.getHeight() - size) / 2;

        Bitmap output = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        float radius = size / 2f;
        // The circle is drawn first in opaque paint so the next draw has a mask to keep.
        canvas.drawCircle(radius, radius, radius, paint);
        // SRC_IN keeps source pixels only where the circle already covers the output; everything
        // else stays transparent.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        // The negative offsets shift the source so its centred square lands on the output. In the
        // 300x200 example it is drawn at x = -50.
        canvas.drawBitmap(source, -left, -top, paint);
        return output;
    }
}
