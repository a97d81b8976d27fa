/*
 * Renders a profile card for text content. The constructor stores the text block.
 * setupInnerViewElements injects the layout's views, fills the text, then fills the like, comment
 * and subject footer from the card's Content. The text uses link spans when the block has links,
 * plain text when it has none, and is hidden when blank. Subject taps go to mCardSubjectCallBack,
 * and getHeader supplies a ProfileContentCreatedCardHeader.
 */
package com.talderex.hearts9.view.card;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.talderex.hearts9.R;
import com.talderex.hearts9.model.Block;
import com.talderex.hearts9.model.Content;
import com.talderex.hearts9.util.UIUtils;
import com.talderex.hearts9.util.ViewUtils;

import it.gmariotti.cardslib.library.internal.CardHeader;

public class ProfileContentCreatedTextCard extends ProfileContentBaseCard {

    @InjectView(R.id.text_content)
    TextView mTextContent;
    @InjectView(R.id.content_like_count)
    TextView mContentLikeCount;
    @InjectView(R.id.content_comment_count)
    TextView mContentCommentCount;
    @InjectView(R.id.content_subject)
    TextView mContentSubject;
    @InjectView(R.id.content_footer)
    FrameLayout mContentFooter;

    /**
     * Text block to display; null hides the text view.
     */
    private Block mTextBlock;

    public ProfileContentCreatedTextCard(Context context, Content content, Block textBlock) {
        super(context, R.layout.card_view_profile_content_text_layout, content);
        mTextBlock = textBlock;
    }

    @Override
    public void setupInnerViewElements(ViewGroup parent, View view) {
        // Must run first: every view field below stays null until injection fills it from view.
        ButterKnife.inject(this, view);
        // The blank check removes newlines and trims, so content of only line breaks and spaces
        // hides the view; a null block short-circuits before its content is read.
        if (mTextBlock == null || mTextBlock.content.replaceAll("\\n", "").trim().length() == 0) {
            mTextContent.setVisibility(View.GONE);
        } else {
            mTextContent.setVisibility(View.VISIBLE);
            // A non-empty links list switches to link rendering in black over the formatted
            // content; a null or empty list falls back to plain text.
            if (mTextBlock.links != null && mTextBlock.links.size() > 0) {
                UIUtils.setLinkText(mTextContent, UIUtils.getFormatString(mTextBlock.content), mTextBlock.links, false,
                        getContext().getResources().getColor(R.color.black));
            } else {
                UIUtils.setText(mTextContent, mTextBlock.content);
            }
        }
        // The footer hides only when all three are empty at once; for example 0 likers, 0 comments
        // and no subjects hides it, while a single liker keeps it visible.
        if (getContent().countLikers == 0 && getContent().countComments == 0 && getContent().subjects.size() == 0)
            mContentFooter.setVisibility(View.GONE);
        else
            mContentFooter.setVisibility(View.VISIBLE);
        // Each counter is filled from a string resource with the count as its argument, and is
        // shown only when the count is above zero.
        if (getContent().countLikers > 0) {
            mContentLikeCount.setText(getContext().getString(R.string.content_like_count, getContent().countLikers));
            mContentLikeCount.setVisibility(View.VISIBLE);

        } else {
            mContentLikeCount.setVisibility(View.GONE);
        }
        if (getContent().countComments > 0) {
            mContentCommentCount.setVisibility(View.VISIBLE);
            mContentCommentCount.setText(getContext().getString(R.string.content_comment_count, getContent().countComments));
        } else {
            mContentCommentCount.setVisibility(View.GONE);
        }
        // ViewUtils fills the subject label from the content; the listener below acts on the first
        // subject.
        ViewUtils.setupContentSubjectView(getContext(), getContent(), mContentSubject);
        mContentSubject.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tap is ignored without a callback; with one, it receives subjects.get(0),
                // the first subject.
                if (mCardSubjectCallBack != null)
                    mCardSubjectCallBack.onSubjectClick(getContent().subjects.get(0));
            }
        });
    }

    @Override
    public CardHeader getHeader() {
        // Builds a new header object on each call.
        return new ProfileContentCreatedCardHeader(getContext(), getContent());
    }

    @Override
    public int getType() {
        // Type code 1 marks this variant; the liked single-image and multi-image cards return 5
        // and 4.
        return 1;
    }
}
