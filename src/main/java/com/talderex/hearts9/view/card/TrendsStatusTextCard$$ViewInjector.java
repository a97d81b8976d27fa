/*
 * Binds the single content_text view of a TrendsStatusTextCard. inject finds it in the source
 * through the finder and casts it to TextView. reset sets the field back to null.
 */
package com.talderex.hearts9.view.card;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.talderex.hearts9.R;

// Generated code from Butter Knife. Do not modify!
public class TrendsStatusTextCard$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final TrendsStatusTextCard target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.content_text, "field 'mContentText'");
    target.mContentText = (TextView) view;
  }

  public static void reset(TrendsStatusTextCard target) {
    target.mContentText = null;
  }
}
