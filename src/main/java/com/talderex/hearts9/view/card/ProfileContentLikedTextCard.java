/*
 * Renders a profile card for a liked text post: an optional text body, then a footer with like and
 * comment counts and a subject label, under a header built from the same Content. The text Block
 * comes in through the constructor, and the Content is reached through getContent(). All view work
 * happens in setupInnerViewElements, which must bind the views before touching any of them.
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

public class ProfileContentLikedTextCard extends ProfileContentBaseCard {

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
     * Text block shown in the body; it may be null, which hides the body.
     */
    private Block mTextBlock;

    public ProfileContentLikedTextCard(Context context, Content content, Block textBlock) {
        super(context, R.layout.card_view_profile_content_text_layout, content);
        mTextBlock = textBlock;
    }

    @Override
    public void setupInnerViewElements(ViewGroup parent, View view) {
        ButterKnife.inject(this, view);
        // The body is hidden when there is no block or its text is only newlines and spaces: "\n
        // \n" drops to "  " and trims to "", so it is hidden, while " hi\n" trims to "hi", so it
        // is shown.
        if (mTextBlock == null || mTextBlock.content.replaceAll("\\n","").trim().length() == 0) {
            mTextContent.setVisibility(View.GONE);
        } else if (mTextBlock.links != null && mTextBlock.links.size() > 0) {
            mTextContent.setVisibility(View.VISIBLE);
            UIUtils.setLinkText(mTextContent, UIUtils.getFormatString(mTextBlock.content),
                                mTextBlock.links, false,
                                getContext().getResources().getColor(R.color.black));
        } else {
            mTextContent.setVisibility(View.VISIBLE);
            UIUtils.setText(mTextContent, mTextBlock.content);
        }

        // Control display of footer: hide if empty, like count and comment count show/hide inside.
        if (getContent().countLikers == 0 && getContent().countComments == 0 &&
            getContent().subjects.size() == 0) {
            mContentFooter.setVisibility(View.GONE);
        } else {
            mContentFooter.setVisibility(View.VISIBLE);
        }
        // Each counter shows only when it is above zero. For 0 likers and 2 comments, the footer
        // stays visible, the like count is gone and the comment count shows the formatted 2.
        if (getContent().countLikers > 0) {
            mContentLikeCount.setText(
                getContext().getString(R.string.content_like_count, getContent().countLikers));
            mContentLikeCount.setVisibility(View.VISIBLE);
        } else {
            mContentLikeCount.setVisibility(View.GONE);
        }
        if (getContent().countComments > 0) {
            mContentCommentCount.setVisibility(View.VISIBLE);
            mContentCommentCount.setText(getContext().getString(R.string.content_comment_count,
                                                                getContent().countComments));
        } else {
            mContentCommentCount.setVisibility(View.GONE);
        }

        ViewUtils.setupContentSubjectView(getContext(), getContent(), mContentSubject);

        // A click passes the first entry of the subjects list to the subject callback, and is
        // dropped while no callback is set.
        mContentSubject.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mCardSubjectCallBack != null) {
                    mCardSubjectCallBack.onSubjectClick(getContent().subjects.get(0));
                }
            }
        });
    }

    @Override
    public CardHeader getHeader() {
        return new ProfileContentLikedCardHeader(getContext(), getContent());
    }

    /**
     * Returns 3, the same type value SubjectArticleTextCard reports.
     */
    @Override
    public int getType() {
        return 3;
    }
}
