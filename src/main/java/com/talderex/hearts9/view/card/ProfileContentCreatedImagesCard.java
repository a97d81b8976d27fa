/*
 * Profile card for created content with an optional text block and several image blocks shown in
 * up to three slots. Like the single-image card, it binds views, then fills the text, footer,
 * counts and subject from the text block and the Content. The number of image blocks decides which
 * slots are shown. The header is the created-content header, built from the Content during base
 * construction.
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

public class ProfileContentCreatedImagesCard extends ProfileContentBaseCard {

  private Block mTextBlock;
  private List<Block> mImageBlocks;

  @InjectView(R.id.text_content) TextView mTextContent;
  @InjectView(R.id.content_like_count) TextView mContentLikeCount;
  @InjectView(R.id.content_comment_count) TextView mContentCommentCount;
  @InjectView(R.id.content_subject) TextView mContentSubject;
  @InjectView(R.id.content_image1) DynamicHeightImageView mContentImage1;
  @InjectView(R.id.content_image2) DynamicHeightImageView mContentImage2;
  @InjectView(R.id.content_image3) DynamicHeightImageView mContentImage3;
  @InjectView(R.id.content_footer) FrameLayout mContentFooter;

  /**
   * mTextBlock and mImageBlocks are still null while the base constructor builds the header;
   * getHeader uses only the Content.
   */
  public ProfileContentCreatedImagesCard(Context context, Content content,
      Block textBlock, List<Block> imageBlocks) {
    super(context, R.layout.card_view_profile_content_images_layout, content);
    mTextBlock = textBlock;
    mImageBlocks = imageBlocks;
  }

  @Override
  public void setupInnerViewElements(ViewGroup parent, View view) {
    ButterKnife.inject(this, view);

    // Absent text, or text made only of newlines and whitespace, hides the text view. For example,
    // a newline followed by two spaces trims to empty.
    if (mTextBlock == null || mTextBlock.content.replaceAll("\\n", "")
        .trim().length() == 0) {
      mTextContent.setVisibility(View.GONE);
    } else {
      mTextContent.setVisibility(View.VISIBLE);
      if (mTextBlock.links != null && mTextBlock.links.size() > 0) {
        UIUtils.setLinkText(mTextContent, UIUtils.getFormatString(mTextBlock.content),
            mTextBlock.links, false, getContext().getResources().getColor(R.color.black));
      } else {
        UIUtils.setText(mTextContent, mTextBlock.content);
      }
    }

    // The footer is hidden only when likes, comments and subjects are all zero or empty.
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
        // Without a callback the tap is ignored; otherwise only the first subject is reported.
        if (mCardSubjectCallBack != null) {
          mCardSubjectCallBack.onSubjectClick(getContent().subjects.get(0));
        }
      }
    });

    // The slot count follows the block count. One block fills slot 1 and hides slots 2 and 3. Two
    // blocks fill slots 1 and 2 and hide slot 3. Three or more fill all three slots, so with five
    // blocks only the first three appear.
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
      // Slots 2 and 3 are set VISIBLE explicitly because the other branches hide them with GONE.
      // Slot 1's visibility is never changed here.
      mContentImage2.setVisibility(View.VISIBLE);
      mContentImage3.setVisibility(View.VISIBLE);
      mContentImage1.setImageUrl(mImageBlocks.get(0).image.large.url);
      mContentImage2.setImageUrl(mImageBlocks.get(1).image.large.url);
      mContentImage3.setImageUrl(mImageBlocks.get(2).image.large.url);
    }
  }

  @Override
  public CardHeader getHeader() {
    return new ProfileContentCreatedCardHeader(getContext(), getContent());
  }

  /**
   * Type value for this card layout, distinct from the 7 returned by the single-image card.
   */
  @Override
  public int getType() {
    return 2;
  }
}
