/*
 * Renders a subject article card that holds an image with optional text. Two Blocks arrive through
 * the constructor. setupInnerViewElements binds the views, shows or hides the text, and then hands
 * the large image URL to the image view.
 */
package com.talderex.hearts9.view.card;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.talderex.hearts9.R;
import com.talderex.hearts9.model.Block;
import com.talderex.hearts9.model.Content;
import com.talderex.hearts9.util.UIUtils;
import com.talderex.hearts9.view.DynamicHeightArticleImageView;

public class SubjectArticleImageCard extends SubjectArticleBaseCard {

    @InjectView(R.id.content_text)
    TextView mContentText;
    @InjectView(R.id.content_image)
    DynamicHeightArticleImageView mContentImage;

    /**
     * May be null, in which case the text view is hidden.
     */
    private Block mTextBlock;
    /**
     * Read on every setup with no null check, so callers must pass a block that carries a large
     * image URL.
     */
    private Block mImageBlock;

    public SubjectArticleImageCard(Context context, Content content,
                                   Block textBlock, Block imageBlock) {
        super(context, R.layout.card_view_subject_content_image_inner_layout, content);
        mTextBlock = textBlock;
        mImageBlock = imageBlock;
    }

    @Override
    public void setupInnerViewElements(ViewGroup parent, View view) {
        ButterKnife.inject(this, view);
        // Text that is empty after removing newlines and trimming, such as "\n\n", counts as
        // absent and hides the view.
        if (mTextBlock == null || mTextBlock.content.replaceAll("\\n", "").trim().length() <= 0) {
            mContentText.setVisibility(View.GONE);
        } else {
            mContentText.setVisibility(View.VISIBLE);
            // Blocks with links go through setLinkText in black; the others go through setText.
            if (mTextBlock.links != null && mTextBlock.links.size() > 0) {
                UIUtils.setLinkText(mContentText, UIUtils.getFormatString(mTextBlock.content),
                                    mTextBlock.links, false,
                                    getContext().getResources().getColor(R.color.black));
            } else {
                UIUtils.setText(mContentText, mTextBlock.content);
            }
        }

        // Only the large size of the image is used.
        mContentImage.setImageUrl(mImageBlock.image.large.url);
    }

    @Override
    public int getType() {
        return 4;
    }

}
