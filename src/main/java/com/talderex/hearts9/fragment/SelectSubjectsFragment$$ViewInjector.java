/*
 * Binds the title, subject grid, submit button and scroll view of the subject-selection layout
 * onto a SelectSubjectsFragment, and makes a click on submit call that fragment's onSubmit. reset
 * clears the same four fields.
 */
package com.talderex.hearts9.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.talderex.hearts9.R;
import com.talderex.hearts9.view.FullHeightGridView;

public class SelectSubjectsFragment$$ViewInjector {
  /**
   * Each view is fetched with findRequiredView, whose description string names the field it fills.
   * The click listener captures target, so a click calls onSubmit on the instance that was bound
   * here.
   */
  public static void inject(ButterKnife.Finder finder, final SelectSubjectsFragment target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.title, "field 'mTitle'");
    target.mTitle = (TextView) view;
    view = finder.findRequiredView(source, R.id.subject_grid, "field 'mSubjectGrid'");
    target.mSubjectGrid = (FullHeightGridView) view;
    view = finder.findRequiredView(source, R.id.submit, "field 'mSubmit' and method 'onSubmit'");
    target.mSubmit = (Button) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.onSubmit();
        }
      });
    view = finder.findRequiredView(source, R.id.scroll_view, "field 'mScrollView'");
    target.mScrollView = (ScrollView) view;
  }

  /**
   * Nulls the same four fields that inject assigns. The listener set on the submit view is left in
   * place.
   */
  public static void reset(SelectSubjectsFragment target) {
    target.mTitle = null;
    target.mSubjectGrid = null;
    target.mSubmit = null;
    target.mScrollView = null;
  }
}
