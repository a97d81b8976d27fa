/*
 * Binds the text view and the DynamicHeightArticleImageView of a SubjectArticleImageCard in
 * inject, failing with the field name if either id is missing, and nulls both fields in reset.
 */
package com.talderex.hearts9.view.card;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.talderex.hearts9.R;
import com.talderex.hearts9.view.DynamicHeightArticleImageView;

public class SubjectArticleImageCard$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final SubjectArticleImageCard target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.content_text, "field 'mContentText'");
    target.mContentText = (TextView) view;
    view = finder.findRequiredView(source, R.id.content_image, "field 'mContentImage'");
    // The image id must point to this view class, or the cast fails.
    target.mContentImage = (DynamicHeightArticleImageView) view;
  }

  public static void reset(SubjectArticleImageCard target) {
    target.mContentText = null;
    target.mContentImage = null;
  }
}
