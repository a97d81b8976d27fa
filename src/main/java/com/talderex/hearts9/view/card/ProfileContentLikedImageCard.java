/*
 * Renders a profile card for liked content made of a text block and one image. The constructor
 * stores both blocks. setupInnerViewElements injects the views and sets the text as link spans,
 * plain text, or hidden when blank. It shows the footer only when there are likes, comments or
 * subjects, and loads the image from its large URL. getHeader supplies a
 * ProfileContentLikedCardHeader, and subject taps go to mCardSubjectCallBack.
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
import com.talderex.hearts9.view.DynamicHeightArticleImageView;

import it.gmariotti.cardslib.library.internal.CardHeader;

public class ProfileContentLikedImageCard extends ProfileContentBaseCard {

    @InjectView(R.id.content_text)
    TextView mContentText;

    @InjectView(R.id.content_image)
    DynamicHeightArticleImageView mContentImage;
    @InjectView(R.id.content_subject)
    TextView mContentSubject;
    @InjectView(R.id.content_like_count)
    TextView mContentLikeCount;
    @InjectView(R.id.content_comment_count)
    TextView mContentCommentCount;
    @InjectView(R.id.content_footer)
    FrameLayout mContentFooter;


    /**
     * Optional; null hides the text.
     */
    private Block mTextBlock;
    /**
     * Read unconditionally in setup; its image.large.url is the picture shown.
     */
    private Block mImageBlock;

    public ProfileContentLikedImageCard(Context context, Content content, Block textBlock, Block imageBlock) {
        super(context, R.layout.card_view_profile_content_image_layout, content);
        mTextBlock = textBlock;
        mImageBlock = imageBlock;
    }

    @Override
    public void setupInnerViewElements(ViewGroup parent, View view) {
        ButterKnife.inject(this, view);
        // Newlines are removed and whitespace trimmed before the length test, so text of only line
        // breaks and spaces counts as blank.
        if (mTextBlock == null || mTextBlock.content.replaceAll("\\n", "").trim().length() == 0) {
            mContentText.setVisibility(View.GONE);
        } else {
            mContentText.setVisibility(View.VISIBLE);
            // With links, the content goes through UIUtils.getFormatString and is rendered as
            // black link spans; without links, the raw content is set as plain text.
            if (mTextBlock.links != null && mTextBlock.links.size() > 0) {
                UIUtils.setLinkText(mContentText, UIUtils.getFormatString(mTextBlock.content), mTextBlock.links, false,
                        getContext().getResources().getColor(R.color.black));
            } else {
                UIUtils.setText(mContentText, mTextBlock.content);
            }
        }
        // For example, 0 likers, 0 comments and empty subjects hides the footer; 2 comments alone
        // keep it visible, with only the comment count shown.
        if (getContent().countLikers == 0 && getContent().countComments == 0 && getContent().subjects.size() == 0)
            mContentFooter.setVisibility(View.GONE);
        else
            mContentFooter.setVisibility(View.VISIBLE);
        // A count shows only when above zero, formatted through a string resource with the count
        // as its argument.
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
        ViewUtils.setupContentSubjectView(getContext(), getContent(), mContentSubject);
        mContentSubject.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the first subject to the callback, if one is set.
                if (mCardSubjectCallBack != null)
                    mCardSubjectCallBack.onSubjectClick(getContent().subjects.get(0));
            }
        });
        // The image loads last, using the large-size URL.
        mContentImage.setImageUrl(mImageBlock.image.large.url);
    }

    @Override
    public CardHeader getHeader() {
        // Liked cards share this header, which shows the creator's name and avatar.
        return new ProfileContentLikedCardHeader(getContext(), getContent());
    }

    @Override
    public int getType() {
        // Type 5 marks the single-image liked card; the created text card returns 1 and the
        // multi-image card returns 4.
        return 5;
    }
}
