/*
 * Shows a status item with optional text and up to three images under the status header. On setup
 * it binds its views and applies the blank-text rule. It then chooses how many image slots to fill
 * and show from the number of image blocks.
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

public class TrendsStatusImagesCard extends TrendsStatusBaseCard {
    @InjectView(R.id.content_text)
    TextView mContentText;
    @InjectView(R.id.content_image1)
    DynamicHeightImageView mContentImage1;
    @InjectView(R.id.content_image2)
    DynamicHeightImageView mContentImage2;
    @InjectView(R.id.content_image3)
    DynamicHeightImageView mContentImage3;
    private Block mTextBlock;
    private List<Block> mImageBlocks;

    public TrendsStatusImagesCard(Context context, Content content, Block textBlock,
            @NonNull List<Block> imageBlocks) {
        super(context, R.layout.card_view_trends_content_images_inner_layout, content);
        mTextBlock = textBlock;
        mImageBlocks = imageBlocks;
    }

    @Override
    protected void init() {
        super.init();
    }

    @Override
    public void setupInnerViewElements(ViewGroup parentCardLayout, View view) {
        ButterKnife.inject(this, view);

        // Text counts only if something remains after removing newlines and trimming. The text
        // that is shown is formatted from the original content.
        if (mTextBlock != null && mTextBlock.content.replaceAll("\\n", "").trim().length() > 0) {
            mContentText.setVisibility(View.VISIBLE);
            UIUtils.setText(mContentText, UIUtils.getFormatString(mTextBlock.content));
        } else {
            mContentText.setVisibility(View.GONE);
        }

        // With one block, only slot 1 is filled and slots 2 and 3 are hidden. With two blocks,
        // slots 1 and 2 are filled and slot 3 is hidden.
        if (mImageBlocks.size() == 1) {
            mContentImage1.setImageUrl(mImageBlocks.get(0).image.large.url);
            mContentImage2.setVisibility(View.GONE);
            mContentImage3.setVisibility(View.GONE);
        } else if (mImageBlocks.size() == 2) {
            mContentImage1.setImageUrl(mImageBlocks.get(0).image.large.url);
            mContentImage2.setImageUrl(mImageBlocks.get(1).image.large.url);
            mContentImage2.setVisibility(View.VISIBLE);
            mContentImage3.setVisibility(View.GONE);
        } else {
            // Any other count lands here and reads indexes 0 to 2, so five blocks show the first
            // three and the rest are ignored. Slots 2 and 3 are made visible again, since an
            // earlier binding may have hidden them.
            mContentImage2.setVisibility(View.VISIBLE);
            mContentImage3.setVisibility(View.VISIBLE);

            mContentImage1.setImageUrl(mImageBlocks.get(0).image.large.url);
            mContentImage2.setImageUrl(mImageBlocks.get(1).image.large.url);
            mContentImage3.setImageUrl(mImageBlocks.get(2).image.large.url);
        }
    }

    @Override
    public int getType() {
        // Type 2 marks the multi-image layout among the trends cards.
        return 2;
    }
}
