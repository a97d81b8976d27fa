/*
 * Binds the six views of a single-image profile content card to the card's fields: text, image,
 * subject, like count, comment count and footer. reset clears them again.
 */
package com.talderex.hearts9.view.card;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.talderex.hearts9.R;
import com.talderex.hearts9.view.DynamicHeightArticleImageView;

// This class is generated. Do not modify!
public class ProfileContentCreatedImageCard$$ViewInjector {
  /**
   * Every lookup is required, so a missing id fails with the quoted field name. The content_image
   * view must be a DynamicHeightArticleImageView for its cast to succeed.
   */
  public static void inject(ButterKnife.Finder finder,
      final ProfileContentCreatedImageCard target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.content_text, "field 'mContentText'");
    target.mContentText = (TextView) view;

    view = finder.findRequiredView(source, R.id.content_image, "field 'mContentImage'");
    target.mContentImage = (DynamicHeightArticleImageView) view;

    view = finder.findRequiredView(source, R.id.content_subject, "field 'mContentSubject'");
    target.mContentSubject = (TextView) view;

    view = finder.findRequiredView(source, R.id.content_like_count, "field 'mContentLikeCount'");
    target.mContentLikeCount = (TextView) view;

    view = finder.findRequiredView(source, R.id.content_comment_count, "field 'mContentCommentCount'");
    target.mContentCommentCount = (TextView) view;

    view = finder.findRequiredView(source, R.id.content_footer, "field 'mContentFooter'");
    target.mContentFooter = (FrameLayout) view;
  }

  /**
   * After reset every bound field is null until inject runs again.
   */
  public static void reset(ProfileContentCreatedImageCard target) {
    target.mContentText = null;
    target.mContentImage = null;
    target.mContentSubject = null;
    target.mContentLikeCount = null;
    target.mContentCommentCount = null;
    target.mContentFooter = null;
  }
}
