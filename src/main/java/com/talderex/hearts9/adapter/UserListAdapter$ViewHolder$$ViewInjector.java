/*
 * Binds a UserListAdapter.ViewHolder's avatar and name fields to views looked up by id in a row,
 * and clears them again in reset.
 */
package com.talderex.hearts9.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.talderex.hearts9.R;

public class UserListAdapter$ViewHolder$$ViewInjector {
  /**
   * findRequiredView fails with the given field text when an id is absent, so the source must hold
   * both views.
   */
  public static void inject(ButterKnife.Finder finder, final UserListAdapter.ViewHolder target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.avatar, "field 'avatar'");
    target.avatar = (ImageView) view;
    view = finder.findRequiredView(source, R.id.user_name, "field 'userName'");
    target.userName = (TextView) view;
  }

  /**
   * Drops both view references so the holder stops pointing at the row's views.
   */
  public static void reset(UserListAdapter.ViewHolder target) {
    target.avatar = null;
    target.userName = null;
  }
}
