/*
 * Renders a text-only subject status. The constructor stores an optional text block, and
 * setupInnerViewElements binds the text view, then shows the formatted text or hides the view.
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

public class SubjectStatusTextCard extends SubjectStatusBaseCard {

    @InjectView(R.id.content_text) TextView mContentText;

    private Block mTextBlock;

    @Override
    protected void init() {
        super.init();
    }

    public SubjectStatusTextCard(Context context, Content content, Block textBlock) {
        super(context, R.layout.card_view_subject_content_text_inner_layout, content);
        mTextBlock = textBlock;
    }

    @Override
    public void setupInnerViewElements(ViewGroup parent, View view) {
        ButterKnife.inject(this, view);
        // A null block, or one holding only newlines and whitespace, hides the view. "a\n" stays
        // visible, and its full content, newline included, goes to the formatter.
        if (mTextBlock != null && (mTextBlock.content.replaceAll("\\n", "").trim().length() > 0)) {
            mContentText.setVisibility(View.VISIBLE);
            // Subject cards always pass the text through getFormatString; the trends article cards
            // skip it when there are no links.
            UIUtils.setText(mContentText, UIUtils.getFormatString(mTextBlock.content));
        } else {
            mContentText.setVisibility(View.GONE);
        }
    }

    @Override
    public int getType() {
        // Type id 0, the text-only subject layout.
        return 0;
    }
}
