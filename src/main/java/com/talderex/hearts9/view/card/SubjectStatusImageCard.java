/*
 * Renders a subject status made of an optional text block and one image block inside the subject
 * card frame. The constructor stores both blocks and then calls init. The card library later calls
 * setupInnerViewElements with the inflated inner layout; it binds the views, shows or hides the
 * text and loads the image URL.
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

public class SubjectStatusImageCard extends SubjectStatusBaseCard {

    @InjectView(R.id.content_text) TextView mContentText;
    @InjectView(R.id.content_image) DynamicHeightImageView mContentImage;

    private Block mTextBlock;
    private Block mImageBlock;

    public SubjectStatusImageCard(Context context, Content content, Block textBlock,
            Block imageBlock) {
        super(context, R.layout.card_view_subject_content_image_inner_layout, content);
        mTextBlock = textBlock;
        mImageBlock = imageBlock;
        // Runs after both blocks are assigned. The other subject cards in this package do not call
        // init from their constructors.
        init();
    }

    @Override
    protected void init() {
        super.init();
    }

    @Override
    public void setupInnerViewElements(ViewGroup parent, View view) {
        ButterKnife.inject(this, view);
        // Text counts as present only if something is left after newline characters are removed
        // and the rest is trimmed. For example "\n \n" becomes " " and then "", so the text view
        // is hidden.
        if (mTextBlock != null && (mTextBlock.content.replaceAll("\\n", "").trim().length() > 0)) {
            mContentText.setVisibility(View.VISIBLE);
            UIUtils.setText(mContentText, UIUtils.getFormatString(mTextBlock.content));
        } else {
            mContentText.setVisibility(View.GONE);
        }
        mContentImage.setImageUrl(mImageBlock.image.large.url);
    }

    @Override
    public int getType() {
        // Type id 1 sets this layout apart from the text card (0) and the multi-image subject card
        // (2).
        return 1;
    }
}
