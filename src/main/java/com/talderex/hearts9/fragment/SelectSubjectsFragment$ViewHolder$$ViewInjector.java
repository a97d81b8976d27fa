/*
 * Finds the required subject_tag view inside one grid cell and stores it on the ViewHolder, and
 * reset clears that field again.
 */
package com.talderex.hearts9.fragment;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.talderex.hearts9.R;

public class SelectSubjectsFragment$ViewHolder$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, SelectSubjectsFragment.ViewHolder target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.subject_tag, "field 'subjectTag'");
    target.subjectTag = (TextView) view;
  }

  public static void reset(SelectSubjectsFragment.ViewHolder target) {
    target.subjectTag = null;
  }
}
