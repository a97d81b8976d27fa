/*
 * Binds the name and intro views of a TrendsSubjectCard. inject finds subject_name and
 * subject_intro in the source through the finder and casts them to TextView. reset clears both
 * fields to null.
 */
package com.talderex.hearts9.view.card;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.talderex.hearts9.R;

// Generated code from Butter Knife. Do not modify!
public class TrendsSubjectCard$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final TrendsSubjectCard target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.subject_name, "field 'mSubjectName'");
    target.mSubjectName = (TextView) view;
    view = finder.findRequiredView(source, R.id.subject_intro, "field 'mSubjectIntro'");
    target.mSubjectIntro = (TextView) view;
  }

  public static void reset(TrendsSubjectCard target) {
    target.mSubjectName = null;
    target.mSubjectIntro = null;
  }
}
