/*
 * A badge drawable: a red filled circle with a white count centered on it at a fixed point. The
 * constructor caps the text, sets up both paints and measures the text once, and draw sizes the
 * circle and places the baseline from that measured height.
 */
package com.talderex.hearts9.view;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;

public class NotificationDrawable extends Drawable {

    private static final String TAG = NotificationDrawable.class.getSimpleName();

    private static final int CENTERX = 57;
    private static final int CENTERY = 15;

    private Paint mPaint;
    private Paint mBackgroundPaint;
    private Rect mRect;

    private String mText;

    public NotificationDrawable(String count) {
        // Counts longer than two characters show as "99", e.g. "150" becomes "99" while "7" stays
        // as it is.
        if (count.length() > 2) {
            mText = "99";
        } else {
            mText = count;
        }
        mPaint = new Paint();
        mBackgroundPaint = new Paint();

        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setColor(Color.WHITE);
        mPaint.setTextSize(20);
        mPaint.setAntiAlias(true); // text anti alias
        mPaint.setTextAlign(Paint.Align.CENTER);
        mPaint.setTypeface(Typeface.SANS_SERIF);

        mBackgroundPaint.setStyle(Paint.Style.FILL);
        mBackgroundPaint.setColor(Color.RED);
        mBackgroundPaint.setAntiAlias(true);

        mRect = new Rect();
        mPaint.getTextBounds(mText, 0, mText.length(), mRect);
    }

    @Override
    public void draw(Canvas canvas) {
        // The radius is 110% of the text height in integer math, e.g. height 15 gives 165 / 10 =
        // 16, drawn around the fixed point (57, 15) whatever the drawable's bounds.
        canvas.drawCircle(CENTERX, CENTERY, mRect.height() * 11 / 10, mBackgroundPaint);
        // With center alignment, a baseline half the text height below CENTERY centers the glyphs
        // vertically in the circle.
        canvas.drawText(mText, CENTERX, CENTERY + mRect.height() / 2, mPaint);
    }

    @Override
    public void setAlpha(int alpha) {
    }

    @Override
    public void setColorFilter(ColorFilter cf) {
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
