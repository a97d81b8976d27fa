/*
 * Copies the fragment's card list and pull-to-refresh layout out of an inflated view into its
 * package-visible fields, and nulls both again in reset.
 */
package com.talderex.hearts9.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.talderex.hearts9.R;

import it.gmariotti.cardslib.library.view.CardListView;

import uk.co.senab.actionbarpulltorefresh.extras.actionbarcompat.PullToRefreshLayout;

public class SubjectContentsFragment$$ViewInjector {
  /**
   * findRequiredView fails with the quoted field description when an id is absent from the layout,
   * so both views must exist.
   */
  public static void inject(ButterKnife.Finder finder, final SubjectContentsFragment target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.contents_list, "field 'mContentsList'");
    target.mContentsList = (CardListView) view;
    view = finder.findRequiredView(source, R.id.ptr_layout, "field 'mPtrLayout'");
    target.mPtrLayout = (PullToRefreshLayout) view;
  }

  public static void reset(SubjectContentsFragment target) {
    target.mContentsList = null;
    target.mPtrLayout = null;
  }
}
