/*
 * Sizes an image view so its height follows its width, and holds back the Picasso load until a
 * final width is known. setImageUrl and setImage each store a ratio and a pending request, then
 * ask for a new layout. onMeasure computes the height from the stored ratio and the width. On the
 * first pass whose width is EXACTLY and above zero, it resizes and center-crops the pending
 * request into this view and then drops it.
 */
package com.talderex.hearts9.view;

import android.content.Context;
import android.util.AttributeSet;

import com.squareup.picasso.RequestCreator;
import com.talderex.hearts9.model.Image;
import com.talderex.hearts9.toolbox.ImageLoaderHelper;

/**
 * Image view whose height follows its width. With an Image.Size of known pixel size the ratio is
 * the image's own; otherwise it is the 540:360 ratio of DynamicHeightArticleImageView. It extends
 * that class so layouts shared by both kinds of cards can hold either.
 */
public class DynamicHeightImageView extends DynamicHeightArticleImageView {

    /**
     * The F makes this float division; 360 / 540 in ints would be 0 and give every default view
     * zero height.
     */
    private static final float DEFAULT_RATIO = 360 / 540F;

    /**
     * Non-null only between a set call and the first exact measure pass.
     */
    private RequestCreator mRequest;
    private float mRatio = DEFAULT_RATIO;

    public DynamicHeightImageView(Context context) {
        super(context);
    }

    public DynamicHeightImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DynamicHeightImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * As in the parent, loading waits for the next measure pass, which knows the width.
     */
    @Override
    public void setImageUrl(String url) {
        // Reset so that a view reused after setImage does not keep the previous image's ratio.
        mRatio = DEFAULT_RATIO;
        mRequest = ImageLoaderHelper.getInstance().load(url);
        requestLayout();
    }

    public void setImage(Image.Size image) {
        // Example: an 800 x 600 image gives 0.75, so a 480 px width measures 360 px tall; a zero
        // or unknown side falls back to 540:360.
        mRatio = image.width > 0 && image.height > 0
                ? image.height / (float) image.width : DEFAULT_RATIO;
        mRequest = ImageLoaderHelper.getInstance().load(image.url);
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // At most twice as tall as wide, like the parent.
        int height = Math.min((int) (width * mRatio), width * 2);
        setMeasuredDimension(width, height);
        // Only an exact width is final (a weighted row first measures its children freely), so
        // the load waits for it.
        if (mRequest != null && width > 0
                && MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.EXACTLY) {
            mRequest.resize(width, height).centerCrop().into(this);
            // Cleared so later measure passes do not start the same load again; only a new set
            // call loads anew.
            mRequest = null;
        }
    }
}
