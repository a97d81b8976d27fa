/*
 * Binds the eight views of a multi-image profile content card to the card's fields: text, like
 * count, comment count, subject, three image slots and footer. reset nulls them again.
 */
package com.talderex.hearts9.view.card;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.talderex.hearts9.R;
import com.talderex.hearts9.view.DynamicHeightImageView;

// This class is generated. Do not modify!
public class ProfileContentCreatedImagesCard$$ViewInjector {
  /**
   * Every lookup is required, so the layout must contain all three image ids even when the card
   * later hides some slots. Each slot must be a DynamicHeightImageView, and a missing id fails
   * with the quoted field name.
   */
  public static void inject(ButterKnife.Finder finder,
      final ProfileContentCreatedImagesCard target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.text_content, "field 'mTextContent'");
    target.mTextContent = (TextView) view;

    view = finder.findRequiredView(source, R.id.content_like_count, "field 'mContentLikeCount'");
    target.mContentLikeCount = (TextView) view;

    view = finder.findRequiredView(source, R.id.content_comment_count, "field 'mContentCommentCount'");
    target.mContentCommentCount = (TextView) view;

    view = finder.findRequiredView(source, R.id.content_subject, "field 'mContentSubject'");
    target.mContentSubject = (TextView) view;

    view = finder.findRequiredView(source, R.id.content_image1, "field 'mContentImage1'");
    target.mContentImage1 = (DynamicHeightImageView) view;

    view = finder.findRequiredView(source, R.id.content_image2, "field 'mContentImage2'");
    target.mContentImage2 = (DynamicHeightImageView) view;

    view = finder.findRequiredView(source, R.id.content_image3, "field 'mContentImage3'");
    target.mContentImage3 = (DynamicHeightImageView) view;

    view = finder.findRequiredView(source, R.id.content_footer, "field 'mContentFooter'");
    target.mContentFooter = (FrameLayout) view;
  }

  /**
   * Clears every field, including all three image slots, so no field still refers to a view after
   * unbinding.
   */
  public static void reset(ProfileContentCreatedImagesCard target) {
    target.mTextContent = null;
    target.mContentLikeCount = null;
    target.mContentCommentCount = null;
    target.mContentSubject = null;
    target.mContentImage1 = null;
    target.mContentImage2 = null;
    target.mContentImage3 = null;
    target.mContentFooter = null;
  }
}
