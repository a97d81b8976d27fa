/*
 * Renders a trends article made of an optional text block and one image. The constructor stores
 * the blocks. setupInnerViewElements is called with the inflated inner layout: it binds the views,
 * shows linked text, plain text or no text, then loads the image URL.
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

public class TrendsArticleImageCard extends TrendsArticleBaseCard {

    @InjectView(R.id.content_text) TextView mContentText;
    @InjectView(R.id.content_image) DynamicHeightArticleImageView mContentImage;

    private Block mTextBlock;
    private Block mImageBlock;

    public TrendsArticleImageCard(Context context, Content content, Block textBlock,
            Block imageBlock) {
        super(context, R.layout.card_view_trends_content_image_inner_layout, content);
        mTextBlock = textBlock;
        mImageBlock = imageBlock;
    }

    @Override
    public void setupInnerViewElements(ViewGroup parent, View view) {
        ButterKnife.inject(this, view);
        // Text is shown only when something remains after newlines are stripped and the rest is
        // trimmed.
        if (mTextBlock != null && (mTextBlock.content.replaceAll("\\n", "").trim().length() > 0)) {
            mContentText.setVisibility(View.VISIBLE);
            // When links are present, the formatted text goes to setLinkText together with the
            // links and a black color. A block whose links list is empty takes the plain branch
            // instead.
            if (mTextBlock.links != null && mTextBlock.links.size() > 0) {
                UIUtils.setLinkText(mContentText, UIUtils.getFormatString(mTextBlock.content),
                        mTextBlock.links, false, getContext().getResources().getColor(R.color.black));
            } else {
                // Without links, the raw content is set without getFormatString, unlike the
                // subject cards.
                UIUtils.setText(mContentText, mTextBlock.content);
            }
        } else {
            mContentText.setVisibility(View.GONE);
        }
        mContentImage.setImageUrl(mImageBlock.image.large.url);
    }

    @Override
    public int getType() {
        // Type id 4, the single-image article layout; 3 and 5 are the text and multi-image article
        // cards.
        return 4;
    }
}
