/*
 * Renders a subject status made of an optional text block and up to three image blocks, laid out
 * in three fixed image views. The constructor only stores the blocks. setupInnerViewElements is
 * called with the inflated inner layout: it binds the views, decides whether the text view shows,
 * and fills the image slots according to how many image blocks there are.
 */
package com.talderex.hearts9.view.card;

import android.content.Context;
import android.support.annotation.NonNull;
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

public class SubjectStatusImagesCard extends SubjectStatusBaseCard {

    @InjectView(R.id.content_text) TextView mContentText;
    @InjectView(R.id.content_image1) DynamicHeightImageView mContentImage1;
    @InjectView(R.id.content_image2) DynamicHeightImageView mContentImage2;
    @InjectView(R.id.content_image3) DynamicHeightImageView mContentImage3;

    private Block mTextBlock;
    /**
     * Declared non-null in the constructor; its size decides which of the three image slots
     * receive a URL and which are hidden.
     */
    private List<Block> mImageBlocks;

    public SubjectStatusImagesCard(Context context, Content content, Block textBlock,
            @NonNull List<Block> imageBlocks) {
        super(context, R.layout.card_view_subject_content_images_inner_layout, content);
        mTextBlock = textBlock;
        mImageBlocks = imageBlocks;
    }

    @Override
    protected void init() {
        super.init();
    }

    @Override
    public void setupInnerViewElements(ViewGroup parent, View view) {
        ButterKnife.inject(this, view);
        // Uses the same emptiness test as the other cards: newlines are stripped and whitespace
        // trimmed before the length is checked, so "\n\n" hides the text view.
        if (mTextBlock != null && (mTextBlock.content.replaceAll("\\n", "").trim().length() > 0)) {
            mContentText.setVisibility(View.VISIBLE);
            UIUtils.setText(mContentText, UIUtils.getFormatString(mTextBlock.content));
        } else {
            mContentText.setVisibility(View.GONE);
        }
        // With one block, only the first slot gets a URL, and slots two and three are set to GONE.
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
            // With three or more blocks, all slots are made visible and only the first three
            // blocks are loaded. Given five blocks, indices 3 and 4 are not displayed.
            mContentImage2.setVisibility(View.VISIBLE);
            mContentImage3.setVisibility(View.VISIBLE);
            mContentImage1.setImageUrl(mImageBlocks.get(0).image.large.url);
            mContentImage2.setImageUrl(mImageBlocks.get(1).image.large.url);
            mContentImage3.setImageUrl(mImageBlocks.get(2).image.large.url);
        }
    }

    @Override
    public int getType() {
        // Type id 2, the multi-image subject layout.
        return 2;
    }
}
