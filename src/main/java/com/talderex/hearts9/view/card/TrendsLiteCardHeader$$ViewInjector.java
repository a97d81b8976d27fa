/*
 * Binds the two header views of a TrendsLiteCardHeader. inject finds heart_image and
 * card_header_info in the source through the finder and casts them into the target's fields. reset
 * sets both fields back to null.
 */
package com.talderex.hearts9.view.card;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.talderex.hearts9.R;

// Generated code from Butter Knife. Do not modify!
public class TrendsLiteCardHeader$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final TrendsLiteCardHeader target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.heart_image, "field 'mHeartImage'");
    target.mHeartImage = (ImageView) view;
    view = finder.findRequiredView(source, R.id.card_header_info, "field 'mCardHeaderInfo'");
    target.mCardHeaderInfo = (TextView) view;
  }

  public static void reset(TrendsLiteCardHeader target) {
    target.mHeartImage = null;
    target.mCardHeaderInfo = null;
  }
}
