/*
 * Renders a text-only subject article card. The constructor stores the text Block, and
 * setupInnerViewElements binds the text view and either fills or hides it; the header comes from
 * SubjectArticleBaseCard.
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

public class SubjectArticleTextCard extends SubjectArticleBaseCard {

    @InjectView(R.id.content_text)
    TextView mContentText;

    private Block mTextBlock;

    public SubjectArticleTextCard(Context context, Content content, Block textBlock) {
        super(context, R.layout.card_view_subject_content_text_inner_layout, content);
        mTextBlock = textBlock;
    }

    /**
     * Only defers to the parent init and adds no setup of its own.
     */
    @Override
    protected void init() {
        super.init();
    }

    @Override
    public void setupInnerViewElements(ViewGroup parent, View view) {
        ButterKnife.inject(this, view);
        // A null block, or text that is blank once newlines are stripped and trimmed (for example
        // " \n "), hides the view.
        if (mTextBlock == null || mTextBlock.content.replaceAll("\\n", "").trim().length() <= 0) {
            mContentText.setVisibility(View.GONE);
        } else {
            mContentText.setVisibility(View.VISIBLE);
            // A non-empty link list selects setLinkText with black as the color; otherwise the raw
            // content goes to setText.
            if (mTextBlock.links != null && mTextBlock.links.size() > 0) {
                UIUtils.setLinkText(mContentText, UIUtils.getFormatString(mTextBlock.content),
                                    mTextBlock.links, false,
                                    getContext().getResources().getColor(R.color.black));
            } else {
                UIUtils.setText(mContentText, mTextBlock.content);
            }
        }
    }

    /**
     * Returns 3, the same type as ProfileContentLikedTextCard.
     */
    @Override
    public int getType() {
        return 3;
    }
}
