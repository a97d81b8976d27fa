/*
 * Binds the five views of a liked-text profile card to the fields of a ProfileContentLikedTextCard
 * and clears them again: inject looks up each id in the given source and casts it, and reset sets
 * the same fields back to null.
 */
package com.talderex.hearts9.view.card;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.talderex.hearts9.R;

public class ProfileContentLikedTextCard$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final ProfileContentLikedTextCard target, Object source) {
    View view;
    // If the id is absent, findRequiredView fails with an error naming the quoted field, so a
    // layout missing any of these ids breaks injection instead of leaving a null field.
    view = finder.findRequiredView(source, R.id.text_content, "field 'mTextContent'");
    target.mTextContent = (TextView) view;
    view = finder.findRequiredView(source, R.id.content_like_count, "field 'mContentLikeCount'");
    target.mContentLikeCount = (TextView) view;
    view = finder.findRequiredView(source, R.id.content_comment_count, "field 'mContentCommentCount'");
    target.mContentCommentCount = (TextView) view;
    view = finder.findRequiredView(source, R.id.content_subject, "field 'mContentSubject'");
    target.mContentSubject = (TextView) view;
    view = finder.findRequiredView(source, R.id.content_footer, "field 'mContentFooter'");
    target.mContentFooter = (FrameLayout) view;
  }

  public static void reset(ProfileContentLikedTextCard target) {
    target.mTextContent = null;
    target.mContentLikeCount = null;
    target.mContentCommentCount = null;
    target.mContentSubject = null;
    target.mContentFooter = null;
  }
}
