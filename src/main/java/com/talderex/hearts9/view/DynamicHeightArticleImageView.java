/*
 * An ImageView whose height follows its measured width, with image loading held until that size is
 * known. setImageUrl stores a pending request and asks for layout, and the next onMeasure resizes
 * and center-crops the image into the view.
 */
package com.talderex.hearts9.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.talderex.hearts9.toolbox.ImageLoaderHelper;
import com.squareup.picasso.RequestCreator;

public class DynamicHeightArticleImageView extends ImageView {

    private RequestCreator request;

    public DynamicHeightArticleImageView(Context context) {
        super(context);
    }

    public DynamicHeightArticleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DynamicHeightArticleImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setImageUrl(String url) {
        request = ImageLoaderHelper.getInstance().load(url);
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int mode = MeasureSpec.getMode(widthMeasureSpec);
        // Height is derived only from width, so only an EXACTLY width spec passes and any other
        // mode throws.
        if (mode != MeasureSpec.EXACTLY) {
            throw new IllegalStateException("layout_width must be match_parent");
        }
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // Two thirds of the width, capped at twice the width; e.g. 1080 gives 388800 / 540F = 720.
        int height = Math.min((int) (width * 360 / 540F), width * 2);
        super.onMeasure(widthMeasureSpec,
                MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
        if (request != null) {
            request.resize(width, height).centerCrop().into(this);
            // Cleared so later measure passes do not load the same image again.
            request = null;
        }
    }
}
