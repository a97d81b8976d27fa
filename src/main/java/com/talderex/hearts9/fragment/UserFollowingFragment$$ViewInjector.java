/*
 * Binds the list view with id user_list from the given source into the fragment's mUserList field,
 * and clears that field again on reset.
 */
package com.talderex.hearts9.fragment;

import android.view.View;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.talderex.hearts9.R;

public class UserFollowingFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.talderex.hearts9.fragment.UserFollowingFragment target, Object source) {
    View view;
    // The description names the field in the error ButterKnife raises when no such view exists.
    view = finder.findRequiredView(source, R.id.user_list, "field 'mUserList'");
    target.mUserList = (ListView) view;
  }

  public static void reset(com.talderex.hearts9.fragment.UserFollowingFragment target) {
    target.mUserList = null;
  }
}
