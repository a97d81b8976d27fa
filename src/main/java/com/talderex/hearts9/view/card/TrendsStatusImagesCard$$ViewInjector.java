/*
 * Binds the text view and three image slots of a TrendsStatusImagesCard. inject finds each id in
 * the source through the finder and casts the image slots to DynamicHeightImageView. reset clears
 * all four fields.
 */
package com.talderex.hearts9.view.card;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.talderex.hearts9.R;
import com.talderex.hearts9.view.DynamicHeightImageView;

// Generated code from Butter Knife. Do not modify!
public class TrendsStatusImagesCard$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final TrendsStatusImagesCard target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.content_text, "field 'mContentText'");
    target.mContentText = (TextView) view;
    // Slots 1 to 3 map in order to content_image1 through content_image3, matching the block
    // indexes 0 to 2 that the card reads.
    view = finder.findRequiredView(source, R.id.content_image1, "field 'mContentImage1'");
    target.mContentImage1 = (DynamicHeightImageView) view;
    view = finder.findRequiredView(source, R.id.content_image2, "field 'mContentImage2'");
    target.mContentImage2 = (DynamicHeightImageView) view;
    view = finder.findRequiredView(source, R.id.content_image3, "field 'mContentImage3'");
    target.mContentImage3 = (DynamicHeightImageView) view;
  }

  public static void reset(TrendsStatusImagesCard target) {
    target.mContentText = null;
    target.mContentImage1 = null;
    target.mContentImage2 = null;
    target.mContentImage3 = null;
  }
}
