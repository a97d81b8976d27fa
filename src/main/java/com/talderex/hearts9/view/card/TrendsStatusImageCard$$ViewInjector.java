/*
 * Binds the text and image views of a TrendsStatusImageCard. inject finds content_text and
 * content_image in the source and casts the latter to DynamicHeightImageView. reset sets both
 * fields to null.
 */
package com.talderex.hearts9.view.card;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.talderex.hearts9.R;
import com.talderex.hearts9.view.DynamicHeightImageView;

// Generated code from Butter Knife. Do not modify!
public class TrendsStatusImageCard$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final TrendsStatusImageCard target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.content_text, "field 'mContentText'");
    target.mContentText = (TextView) view;
    view = finder.findRequiredView(source, R.id.content_image, "field 'mContentImage'");
    target.mContentImage = (DynamicHeightImageView) view;
  }

  public static void reset(TrendsStatusImageCard target) {
    target.mContentText = null;
    target.mContentImage = null;
  }
}
