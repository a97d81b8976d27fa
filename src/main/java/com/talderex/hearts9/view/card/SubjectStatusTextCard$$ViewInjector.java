/*
 * Binds and clears the single text view of a SubjectStatusTextCard.
 */
package com.talderex.hearts9.view.card;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.talderex.hearts9.R;

public class SubjectStatusTextCard$$ViewInjector {
  /**
   * The layout must contain content_text, or findRequiredView fails and names mContentText.
   */
  public static void inject(ButterKnife.Finder finder, final com.talderex.hearts9.view.card.SubjectStatusTextCard target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.content_text, "field 'mContentText'");
    target.mContentText = (TextView) view;
  }

  /**
   * Releases the text view reference.
   */
  public static void reset(com.talderex.hearts9.view.card.SubjectStatusTextCard target) {
    target.mContentText = null;
  }
}
