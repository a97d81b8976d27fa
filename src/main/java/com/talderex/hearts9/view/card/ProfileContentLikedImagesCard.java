/*
 * Renders a profile card for liked content with optional text and up to three images. The
 * constructor keeps the text block and the list of image blocks. setupInnerViewElements injects
 * the views, fills the text, footer counts and subject, then fills the image slots according to
 * the list size. Each image branch sets the visibility of slots 2 and 3 explicitly, so neither
 * keeps its state from an earlier call. getHeader returns the liked-card header and getType
 * returns 4.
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
import com.talderex.hearts9.view.DynamicHeightImageView;

import it.gmariotti.cardslib.library.internal.CardHeader;

import java.util.List;

public class ProfileContentLikedImagesCard extends ProfileContentBaseCard {

    @InjectView(R.id.text_content)
    TextView mTextContent;
    @InjectView(R.id.content_like_count)
    TextView mContentLikeCount;
    @InjectView(R.id.content_comment_count)
    TextView mContentCommentCount;
    @InjectView(R.id.content_subject)
    TextView mContentSubject;

    @InjectView(R.id.content_image1)
    DynamicHeightImageView mContentImage1;
    @InjectView(R.id.content_image2)
    DynamicHeightImageView mContentImage2;
    @InjectView(R.id.content_image3)
    DynamicHeightImageView mContentImage3;
    @InjectView(R.id.content_footer)
    FrameLayout mContentFooter;


    /**
     * Setup reads the list's size and its first entries, up to three; entries past the third are
     * ignored.
     */
    private List<Block> mImageBlocks;
    /**
     * Null or blank text hides the text view.
     */
    private Block mTextBlock;

    /**
     * imageBlocks is the list of image blocks. Its size picks how many of the three slots show.
     * textBlock may be null.
     */
    public ProfileContentLikedImagesCard(Context context, Content content, Block textBlock, List<Block> imageBlocks) {
        super(context, R.layout.card_view_profile_content_images_layout, content);
        mTextBlock = textBlock;
        mImageBlocks = imageBlocks;
    }

    @Override
   public void setupInnerViewElements(ViewGroup parent, View view) {
        // All view fields stay null until this call fills them.
        ButterKnife.inject(this, view);
        // Line breaks are stripped and the rest trimmed before the length check, so text of only
        // breaks and spaces hides the view just as a null block does.
        if (mTextBlock == null || mTextBlock.content.replaceAll("\\n", "").trim().length() == 0) {
            mTextContent.setVisibility(View.GONE);
        } else {
            mTextContent.setVisibility(View.VISIBLE);
            // Uses link rendering in black over the formatted content when the block carries
            // links; otherwise sets plain text.
            if (mTextBlock.links != null && mTextBlock.links.size() > 0) {
                UIUtils.setLinkText(mTextContent, UIUtils.getFormatString(mTextBlock.content), mTextBlock.links, false,
                        getContext().getResources().getColor(R.color.black));
            } else {
                UIUtils.setText(mTextContent, mTextBlock.content);
            }
        }
        // The footer is hidden only when there are no likers, no comments and no subjects at once.
        if (getContent().countLikers == 0 && getContent().countComments == 0 && getContent().subjects.size() == 0)
            mContentFooter.setVisibility(View.GONE);
        else
            mContentFooter.setVisibility(View.VISIBLE);
        // Each count shows only when above zero; for example 3 likers and 0 comments shows the
        // like count and hides the comment count.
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
        // ViewUtils sets up the subject view; the listener below hands the first subject to the
        // callback.
        ViewUtils.setupContentSubjectView(getContext(), getContent(), mContentSubject);
        mContentSubject.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no callback set, the tap is ignored.
                if (mCardSubjectCallBack != null)
                    mCardSubjectCallBack.onSubjectClick(getContent().subjects.get(0));
            }
        });
        // With one block, only the first slot gets a URL, and slots 2 and 3 are hidden.
        if (mImageBlocks.size() == 1) {
            mContentImage1.setImageUrl(mImageBlocks.get(0).image.large.url);
            mContentImage2.setVisibility(View.GONE);
            mContentImage3.setVisibility(View.GONE);
        } else if (mImageBlocks.size() == 2) {
            mContentImage1.setImageUrl(mImageBlocks.get(0).image.large.url);
            mContentImage2.setImageUrl(mImageBlocks.get(1).image.large.url);
            mContentImage2.setVisibility(View.VISIBLE);
            mContentImage3.setVisibility(View.GONE);
        } else {
            mContentImage2.setVisibility(View.VISIBLE);
            mContentImage3.setVisibility(View.VISIBLE);
            mContentImage1.setImageUrl(mImageBlocks.get(0).image.large.url);
            mContentImage2.setImageUrl(mImageBlocks.get(1).image.large.url);
            mContentImage3.setImageUrl(mImageBlocks.get(2).image.large.url);
        }
    }

    @Override
    public CardHeader getHeader() {
        // This card shares the liked header with the single-image card.
        return new ProfileContentLikedCardHeader(getContext(), getContent());
    }

    @Override
    public int getType() {
        // Type 4 identifies the multi-image liked card; the created text card returns 1 and the
        // single-image liked card returns 5.
        return 4;
    }
}
