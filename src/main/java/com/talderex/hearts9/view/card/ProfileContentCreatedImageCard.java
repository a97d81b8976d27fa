/*
 * Profile card for created content with one optional text block and one image block. The
 * constructor stores both blocks, and the base class attaches a created-content header built from
 * the Content. setupInnerViewElements binds the views, then shows or hides the text, footer, like
 * count, comment count and subject from the blocks and the Content. It loads the image last.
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

public class ProfileContentCreatedImageCard extends ProfileContentBaseCard {

  private Block mTextBlock;
  private Block mImageBlock;

  @InjectView(R.id.content_text) TextView mContentText;
  @InjectView(R.id.content_image) DynamicHeightArticleImageView mContentImage;
  @InjectView(R.id.content_subject) TextView mContentSubject;
  @InjectView(R.id.content_like_count) TextView mContentLikeCount;
  @InjectView(R.id.content_comment_count) TextView mContentCommentCount;
  @InjectView(R.id.content_footer) FrameLayout mContentFooter;

  /**
   * The base constructor attaches the header before these blocks are stored. This works because
   * getHeader reads only the Content.
   */
  public ProfileContentCreatedImageCard(Context context, Content content,
      Block textBlock, Block imageBlock) {
    super(context, R.layout.card_view_profile_content_image_layout, content);
    mTextBlock = textBlock;
    mImageBlock = imageBlock;
  }

  @Override
  public void setupInnerViewElements(ViewGroup parent, View view) {
    ButterKnife.inject(this, view);

    // Text is hidden when the block is absent or holds only newlines and whitespace. For example,
    // newline, space, newline becomes a single space once newlines are removed, and is empty after
    // trim, so the view is GONE.
    if (mTextBlock == null || mTextBlock.content.replaceAll("\\n", "")
        .trim().length() == 0) {
      mContentText.setVisibility(View.GONE);
    } else {
      mContentText.setVisibility(View.VISIBLE);
      // Blocks with links go through the link formatter in black; blocks without links get plain
      // text.
      if (mTextBlock.links != null && mTextBlock.links.size() > 0) {
        UIUtils.setLinkText(mContentText, UIUtils.getFormatString(mTextBlock.content),
            mTextBlock.links, false, getContext().getResources().getColor(R.color.black));
      } else {
        UIUtils.setText(mContentText, mTextBlock.content);
      }
    }

    // The footer is hidden only when likes, comments and subjects are all zero or empty; any one
    // of them keeps it visible.
    if (getContent().countLikers == 0 && getContent().countComments == 0
        && getContent().subjects.size() == 0) {
      mContentFooter.setVisibility(View.GONE);
    } else {
      mContentFooter.setVisibility(View.VISIBLE);
    }

    if (getContent().countLikers > 0) {
      mContentLikeCount.setText(getContext().getString(R.string.content_like_count,
          getContent().countLikers));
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
    mContentSubject.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // A tap is ignored without a callback; otherwise only the first subject of the content is
        // reported.
        if (mCardSubjectCallBack != null) {
          mCardSubjectCallBack.onSubjectClick(getContent().subjects.get(0));
        }
      }
    });

    // The image always comes from the large size of the image block.
    mContentImage.setImageUrl(mImageBlock.image.large.url);
  }

  @Override
  public CardHeader getHeader() {
    return new ProfileContentCreatedCardHeader(getContext(), getContent());
  }

  /**
   * Type value for this card layout, distinct from the 2 returned by the multi-image card.
   */
  @Override
  public int getType() {
    return 7;
  }
}
