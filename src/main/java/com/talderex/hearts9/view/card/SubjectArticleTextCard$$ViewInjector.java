/*
 * Binds the content TextView of a SubjectArticleTextCard by id in inject, failing if the id is
 * missing, and clears the field in reset.
 */
package com.talderex.hearts9.view.card;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.talderex.hearts9.R;

public class SubjectArticleTextCard$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final SubjectArticleTextCard target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.content_text, "field 'mContentText'");
    target.mContentText = (TextView) view;
  }

  public static void reset(SubjectArticleTextCard target) {
    target.mContentText = null;
  }
}
