/*
 * Binds UserProfileFragment's list, title text and title area fields to the views with matching
 * ids in source, and reset sets all three back to null.
 */
package com.talderex.hearts9.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.talderex.hearts9.R;

public class UserProfileFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.talderex.hearts9.fragment.UserProfileFragment target, Object source) {
    View view;
    // findRequiredView fails when the id is missing and names the field in its message; each found
    // view is cast to the field's type.
    view = finder.findRequiredView(source, R.id.content_list, "field 'mContentList'");
    target.mContentList = (it.gmariotti.cardslib.library.view.CardListView) view;
    view = finder.findRequiredView(source, R.id.title_text, "field 'mTitleText'");
    target.mTitleText = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.title_area, "field 'mTitleArea'");
    target.mTitleArea = (android.widget.RelativeLayout) view;
  }

  /**
   * Undoes inject by clearing all three references.
   */
  public static void reset(com.talderex.hearts9.fragment.UserProfileFragment target) {
    target.mContentList = null;
    target.mTitleText = null;
    target.mTitleArea = null;
  }
}
