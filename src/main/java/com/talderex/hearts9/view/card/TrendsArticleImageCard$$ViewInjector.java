/*
 * Binds the text view and the article image view of a TrendsArticleImageCard, and clears both on
 * reset.
 */
package com.talderex.hearts9.view.card;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.talderex.hearts9.R;

public class TrendsArticleImageCard$$ViewInjector {
  /**
   * Both ids are required. The image view is cast to DynamicHeightArticleImageView, so the layout
   * must use that type for content_image.
   */
  public static void inject(ButterKnife.Finder finder, final com.talderex.hearts9.view.card.TrendsArticleImageCard target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.content_text, "field 'mContentText'");
    target.mContentText = (TextView) view;
    view = finder.findRequiredView(source, R.id.content_image, "field 'mContentImage'");
    target.mContentImage = (com.talderex.hearts9.view.DynamicHeightArticleImageView) view;
  }

  /**
   * Clears both view references.
   */
  public static void reset(com.talderex.hearts9.view.card.TrendsArticleImageCard target) {
    target.mContentText = null;
    target.mContentImage = null;
  }
}
