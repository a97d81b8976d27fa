/*
 * Binds the list and pull-to-refresh layout of a TrendsFragment by view id from a source through
 * ButterKnife's finder, casting each view to its field type, and nulls both fields again in reset.
 */
package com.talderex.hearts9.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.talderex.hearts9.R;

import it.gmariotti.cardslib.library.view.CardListView;

import uk.co.senab.actionbarpulltorefresh.extras.actionbarcompat.PullToRefreshLayout;

public class TrendsFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.talderex.hearts9.fragment.TrendsFragment target, Object source) {
    View view;
    // findRequiredView fails when the id is absent, and the quoted field name is used in the error
    // message it reports.
    view = finder.findRequiredView(source, R.id.trends_list, "field 'mTrendsList'");
    target.mTrendsList = (CardListView) view;
    view = finder.findRequiredView(source, R.id.ptr_layout, "field 'mPtrLayout'");
    target.mPtrLayout = (PullToRefreshLayout) view;
  }

  /**
   * Clearing both fields drops the fragment's references to views that are being torn down.
   */
  public static void reset(com.talderex.hearts9.fragment.TrendsFragment target) {
    target.mTrendsList = null;
    target.mPtrLayout = null;
  }
}
