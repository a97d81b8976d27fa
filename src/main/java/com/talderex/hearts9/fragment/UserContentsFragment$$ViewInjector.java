/*
 * Binds the content_list view found in the given source to the fragment's mContentList field, and
 * reset clears that field again; findRequiredView gets a field description to use when the view is
 * absent.
 */
package com.talderex.hearts9.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.talderex.hearts9.R;

import it.gmariotti.cardslib.library.view.CardListView;

public class UserContentsFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.talderex.hearts9.fragment.UserContentsFragment target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.content_list, "field 'mContentList'");
    target.mContentList = (CardListView) view;
  }

  public static void reset(com.talderex.hearts9.fragment.UserContentsFragment target) {
    target.mContentList = null;
  }
}
