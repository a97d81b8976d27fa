/*
 * Shows a status item made of an optional text block and one image block under the status header.
 * On setup it binds its views and shows the text only when it holds something beyond newlines and
 * whitespace. It then loads the image block's large URL into the image view.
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

public class TrendsStatusImageCard extends TrendsStatusBaseCard {
    @InjectView(R.id.content_text)
    TextView mContentText;
    @InjectView(R.id.content_image)
    DynamicHeightImageView mContentImage;
    private Block mTextBlock;
    private Block mImageBlock;

    public TrendsStatusImageCard(Context context, Content content, Block textBlock, Block imageBlock) {
        super(context, R.layout.card_view_trends_content_image_inner_layout, content);
        mTextBlock = textBlock;
        mImageBlock = imageBlock;

        // init runs only after both blocks are stored.
        init();
    }

    @Override
    protected void init() {
        super.init();
    }

    @Override
    public void setupInnerViewElements(ViewGroup parentCardLayout, View view) {
        ButterKnife.inject(this, view);

        // Content made only of newlines and spaces, such as a newline, a space and a newline,
        // strips to empty and hides the view. The text that is shown is formatted from the
        // unstripped content, so its newlines are kept.
        if (mTextBlock != null && mTextBlock.content.replaceAll("\\n", "").trim().length() > 0) {
            mContentText.setVisibility(View.VISIBLE);
            UIUtils.setText(mContentText, UIUtils.getFormatString(mTextBlock.content));
        } else {
            mContentText.setVisibility(View.GONE);
        }

        mContentImage.setImageUrl(mImageBlock.image.large.url);
    }

    @Override
    public int getType() {
        // Type 1 keeps this layout apart from the text (0) and multi-image (2) status cards.
        return 1;
    }
}
