/*
 * Renders a text-only trends article. The constructor stores an optional text block, and
 * setupInnerViewElements binds the text view, then shows the text with links, shows it plain, or
 * hides it.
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

public class TrendsArticleTextCard extends TrendsArticleBaseCard {

    @InjectView(R.id.content_text) TextView mContentText;

    private Block mTextBlock;

    @Override
    protected void init() {
        super.init();
    }

    public TrendsArticleTextCard(Context context, Content content, Block textBlock) {
        super(context, R.layout.card_view_trends_content_text_inner_layout, content);
        mTextBlock = textBlock;
    }

    @Override
    public void setupInnerViewElements(ViewGroup parent, View view) {
        ButterKnife.inject(this, view);
        // A null block, or content made only of newlines and whitespace, hides the view. For
        // example "\n  " trims to "" and is treated as empty.
        if (mTextBlock != null && (mTextBlock.content.replaceAll("\\n", "").trim().length() > 0)) {
            mContentText.setVisibility(View.VISIBLE);
            // Only a non-null, non-empty links list leads to setLinkText, which receives the
            // formatted content, the links and black as the color.
            if (mTextBlock.links != null && mTextBlock.links.size() > 0) {
                UIUtils.setLinkText(mContentText, UIUtils.getFormatString(mTextBlock.content),
                        mTextBlock.links, false, getContext().getResources().getColor(R.color.black));
            } else {
                // With no links, the unformatted content is shown directly.
                UIUtils.setText(mContentText, mTextBlock.content);
            }
        } else {
            mContentText.setVisibility(View.GONE);
        }
    }

    @Override
    public int getType() {
        // Type id 3, the text-only article layout.
        return 3;
    }
}
