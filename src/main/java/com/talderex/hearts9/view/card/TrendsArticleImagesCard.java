/*
 * Renders a trends article made of an optional text block and up to three image blocks, shown in
 * three fixed image views. The constructor only stores the blocks. setupInnerViewElements, called
 * with the inflated inner layout, binds the views, shows linked or plain text or hides it, and
 * then fills the image slots according to how many image blocks there are.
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
import com.talderex.hearts9.view.DynamicHeightImageView;

import java.util.List;

public class TrendsArticleImagesCard extends TrendsArticleBaseCard {

    @InjectView(R.id.content_text) TextView mContentText;
    @InjectView(R.id.content_image1) DynamicHeightImageView mContentImage1;
    @InjectView(R.id.content_image2) DynamicHeightImageView mContentImage2;
    @InjectView(R.id.content_image3) DynamicHeightImageView mContentImage3;

    private Block mTextBlock;
    /**
     * Its size decides which of the three image slots receive a URL and which are hidden.
     */
    private List<Block> mImageBlocks;

    public TrendsArticleImagesCard(Context context, Content content, Block textBlock,
            List<Block> imageBlocks) {
        super(context, R.layout.card_view_trends_content_images_inner_layout, content);
        mTextBlock = textBlock;
        mImageBlocks = imageBlocks;
    }

    @Override
    public void setupInnerViewElements(ViewGroup parent, View view) {
        ButterKnife.inject(this, view);
        if (mTextBlock != null && (mTextBlock.content.replaceAll("\\n", "").trim().length() > 0)) {
            mContentText.setVisibility(View.VISIBLE);
            // Link rendering is used only for a non-null, non-empty links list, and then the text
            // is formatted first and drawn in black.
            if (mTextBlock.links != null && mTextBlock.links.size() > 0) {
                UIUtils.setLinkText(mContentText, UIUtils.getFormatString(mTextBlock.content),
                        mTextBlock.links, false, getContext().getResources().getColor(R.color.black));
            } else {
                // Plain content is set as is, without getFormatString.
                UIUtils.setText(mContentText, mTextBlock.content);
            }
        } else {
            mContentText.setVisibility(View.GONE);
        }
        // With one block, only slot one gets a URL, and slots two and three are set to GONE.
        if (mImageBlocks.size() == 1) {
            mContentImage1.setImageUrl(mImageBlocks.get(0).image.large.url);
            mContentImage2.setVisibility(View.GONE);
            mContentImage3.setVisibility(View.GONE);
        } else if (mImageBlocks.size() == 2) {
            mContentImage1.setImageUrl(mImageBlocks.get(0).image.large.url);
            mContentImage2.setImageUrl(mImageBlocks.get(1).image.large.url);
            // Slot two is set VISIBLE explicitly rather than relying on the state the layout gave
            // it.
            mContentImage2.setVisibility(View.VISIBLE);
            mContentImage3.setVisibility(View.GONE);
        } else {
            // With three or more blocks, all slots are made visible and the first three blocks are
            // loaded. A list of four shows indices 0 to 2 only.
            mContentImage2.setVisibility(View.VISIBLE);
            mContentImage3.setVisibility(View.VISIBLE);
            mContentImage1.setImageUrl(mImageBlocks.get(0).image.large.url);
            mContentImage2.setImageUrl(mImageBlocks.get(1).image.large.url);
            mContentImage3.setImageUrl(mImageBlocks.get(2).image.large.url);
        }
    }

    @Override
    public int getType() {
        // Type id 5, the multi-image article layout.
        return 5;
    }
}
