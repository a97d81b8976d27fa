/*
 * Shows a status item that has only a text block under the status header. It hides the text view
 * when the block is null or holds nothing but newlines and whitespace.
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

public class TrendsStatusTextCard extends TrendsStatusBaseCard {
    @InjectView(R.id.content_text)
    TextView mContentText;
    private Block mTextBlock;

    @Override
    protected void init() {
        super.init();
    }

    public TrendsStatusTextCard(Context context, Content content, Block textBlock) {
        super(context, R.layout.card_view_trends_content_text_inner_layout, content);
        mTextBlock = textBlock;
    }

    @Override
    public void setupInnerViewElements(ViewGroup parent, View view) {
        ButterKnife.inject(this, view);

        // A null block hides the view, and so does content such as a lone newline, which strips to
        // empty. Otherwise the original text is formatted and shown.
        if (mTextBlock != null && mTextBlock.content.replaceAll("\\n", "").trim().length() > 0) {
            mContentText.setVisibility(View.VISIBLE);
            UIUtils.setText(mContentText, UIUtils.getFormatString(mTextBlock.content));
        } else {
            mContentText.setVisibility(View.GONE);
        }
    }

    @Override
    public int getType() {
        // Type 0 keeps this layout apart from the single-image (1) and multi-image (2) cards.
        return 0;
    }
}
