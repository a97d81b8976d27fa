/*
 * Binds the six views of a TrendsArticleCardHeader by resource id: the info text, subject label,
 * avatar, user name, title and heart row. reset clears them again.
 */
package com.talderex.hearts9.view.card;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.talderex.hearts9.R;

public class TrendsArticleCardHeader$$ViewInjector {
  /**
   * Every lookup is required, so the header layout must define all six ids, and a missing one
   * fails with the quoted field name. The heart row is bound as a LinearLayout, so the layout must
   * use that type there.
   */
  public static void inject(ButterKnife.Finder finder, final com.talderex.hearts9.view.card.TrendsArticleCardHeader target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.card_header_info, "field 'mCardHeaderInfo'");
    target.mCardHeaderInfo = (TextView) view;
    view = finder.findRequiredView(source, R.id.content_subject, "field 'mContentSubject'");
    target.mContentSubject = (TextView) view;
    view = finder.findRequiredView(source, R.id.avatar, "field 'mAvatar'");
    target.mAvatar = (ImageView) view;
    view = finder.findRequiredView(source, R.id.user_name, "field 'mUserName'");
    target.mUserName = (TextView) view;
    view = finder.findRequiredView(source, R.id.title, "field 'mTitle'");
    target.mTitle = (TextView) view;
    view = finder.findRequiredView(source, R.id.header_heart, "field 'mHeaderHeart'");
    target.mHeaderHeart = (LinearLayout) view;
  }

  /**
   * Sets all six view references back to null.
   */
  public static void reset(com.talderex.hearts9.view.card.TrendsArticleCardHeader target) {
    target.mCardHeaderInfo = null;
    target.mContentSubject = null;
    target.mAvatar = null;
    target.mUserName = null;
    target.mTitle = null;
    target.mHeaderHeart = null;
  }
}
