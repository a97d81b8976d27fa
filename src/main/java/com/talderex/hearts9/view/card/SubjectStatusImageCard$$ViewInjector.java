/*
 * Binds the two views that a SubjectStatusImageCard shows. It looks each one up by resource id in
 * the given source, and reset clears those references again.
 */
package com.talderex.hearts9.view.card;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.talderex.hearts9.R;

public class SubjectStatusImageCard$$ViewInjector {
  /**
   * findRequiredView fails with the quoted field description when an id is absent, so the layout
   * must contain both content_text and content_image.
   */
  public static void inject(ButterKnife.Finder finder, final com.talderex.hearts9.view.card.SubjectStatusImageCard target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.content_text, "field 'mContentText'");
    target.mContentText = (TextView) view;
    view = finder.findRequiredView(source, R.id.content_image, "field 'mContentImage'");
    target.mContentImage = (com.talderex.hearts9.view.DynamicHeightImageView) view;
  }

  /**
   * Nulls both fields so the card no longer holds the views.
   */
  public static void reset(com.talderex.hearts9.view.card.SubjectStatusImageCard target) {
    target.mContentText = null;
    target.mContentImage = null;
  }
}
