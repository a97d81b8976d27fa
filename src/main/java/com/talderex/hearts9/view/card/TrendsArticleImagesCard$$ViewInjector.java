/*
 * Binds the text view and three image slots of a TrendsArticleImagesCard by resource id, and
 * clears them on reset.
 */
package com.talderex.hearts9.view.card;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.talderex.hearts9.R;

public class TrendsArticleImagesCard$$ViewInjector {
  /**
   * Every lookup is required, so the inner layout must define content_text and content_image1 to
   * content_image3 even when fewer images are shown. A missing id fails with the quoted field
   * name.
   */
  public static void inject(ButterKnife.Finder finder, final com.talderex.hearts9.view.card.TrendsArticleImagesCard target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.content_text, "field 'mContentText'");
    target.mContentText = (TextView) view;
    view = finder.findRequiredView(source, R.id.content_image1, "field 'mContentImage1'");
    target.mContentImage1 = (com.talderex.hearts9.view.DynamicHeightImageView) view;
    view = finder.findRequiredView(source, R.id.content_image2, "field 'mContentImage2'");
    target.mContentImage2 = (com.talderex.hearts9.view.DynamicHeightImageView) view;
    view = finder.findRequiredView(source, R.id.content_image3, "field 'mContentImage3'");
    target.mContentImage3 = (com.talderex.hearts9.view.DynamicHeightImageView) view;
  }

  /**
   * Drops all four view references so the card stops holding the views.
   */
  public static void reset(com.talderex.hearts9.view.card.TrendsArticleImagesCard target) {
    target.mContentText = null;
    target.mContentImage1 = null;
    target.mContentImage2 = null;
    target.mContentImage3 = null;
  }
}
