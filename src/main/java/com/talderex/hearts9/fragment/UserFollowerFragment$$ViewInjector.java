/*
 * Binds the user_list view found in the given source to the fragment's mUserList field, and reset
 * clears that field again; a field description goes along for use when the view is absent.
 */
package com.talderex.hearts9.fragment;

import android.view.View;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.talderex.hearts9.R;

public class UserFollowerFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.talderex.hearts9.fragment.UserFollowerFragment target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.user_list, "field 'mUserList'");
    target.mUserList = (ListView) view;
  }

  public static void reset(com.talderex.hearts9.fragment.UserFollowerFragment target) {
    target.mUserList = null;
  }
}
