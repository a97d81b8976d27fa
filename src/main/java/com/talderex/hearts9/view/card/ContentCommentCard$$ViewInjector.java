/*
 * Binds and unbinds the comment text view of a ContentCommentCard: inject looks it up by id in the
 * source view and stores it, and reset clears the field.
 */
package com.talderex.hearts9.view.card;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.talderex.hearts9.R;

public class ContentCommentCard$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.talderex.hearts9.view.card.ContentCommentCard target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.content_text, "field 'mContentText'");
    target.mContentText = (TextView) view;
  }

  public static void reset(com.talderex.hearts9.view.card.ContentCommentCard target) {
    target.mContentText = null;
  }
}
