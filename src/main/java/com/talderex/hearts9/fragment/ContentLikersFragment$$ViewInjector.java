/*
 * Binds the fragment's user list to the view with id user_list and clears it again;
 * findRequiredView fails on a missing id instead of leaving the field null.
 */
package com.talderex.hearts9.fragment;

import android.view.View;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.talderex.hearts9.R;

public class ContentLikersFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.talderex.hearts9.fragment.ContentLikersFragment target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.user_list, "field 'mUserList'");
    target.mUserList = (ListView) view;
  }

  public static void reset(com.talderex.hearts9.fragment.ContentLikersFragment target) {
    target.mUserList = null;
  }
}
