/*
 * Binds NotificationFragment's list and pull-to-refresh layout to the views with matching ids
 * found in the source, and reset clears both fields again.
 */
package com.talderex.hearts9.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.talderex.hearts9.R;

public class NotificationFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.talderex.hearts9.fragment.NotificationFragment target, Object source) {
    View view;
    // Each lookup is required, so a layout lacking either id makes inject fail here with the
    // quoted field description.
    view = finder.findRequiredView(source, R.id.notification_list, "field 'mNotificationList'");
    target.mNotificationList = (android.widget.ListView) view;
    view = finder.findRequiredView(source, R.id.ptr_layout, "field 'mPtrLayout'");
    target.mPtrLayout = (uk.co.senab.actionbarpulltorefresh.extras.actionbarcompat.PullToRefreshLayout) view;
  }

  public static void reset(com.talderex.hearts9.fragment.NotificationFragment target) {
    target.mNotificationList = null;
    target.mPtrLayout = null;
  }
}
