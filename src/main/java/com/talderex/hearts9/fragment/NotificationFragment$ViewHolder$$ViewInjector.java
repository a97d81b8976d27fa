/*
 * Fills the five view fields of a notification row holder from one inflated row, looking each view
 * up by id and casting it to the field's widget type; reset nulls all five.
 */
package com.talderex.hearts9.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.talderex.hearts9.R;

public class NotificationFragment$ViewHolder$$ViewInjector {
  /**
   * Every id is required: a row layout without any one of avatar, title, subtitle, image or time
   * makes binding fail at the first one missing.
   */
  public static void inject(ButterKnife.Finder finder, final com.talderex.hearts9.fragment.NotificationFragment.ViewHolder target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.avatar, "field 'avatar'");
    target.avatar = (android.widget.ImageView) view;
    view = finder.findRequiredView(source, R.id.title, "field 'title'");
    target.title = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.subtitle, "field 'subtitle'");
    target.subtitle = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.image, "field 'image'");
    target.image = (android.widget.ImageView) view;
    view = finder.findRequiredView(source, R.id.time, "field 'time'");
    target.time = (android.widget.TextView) view;
  }

  public static void reset(com.talderex.hearts9.fragment.NotificationFragment.ViewHolder target) {
    target.avatar = null;
    target.title = null;
    target.subtitle = null;
    target.image = null;
    target.time = null;
  }
}
