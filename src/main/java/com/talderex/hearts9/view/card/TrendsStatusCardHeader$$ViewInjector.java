/*
 * Binds the six views of a TrendsStatusCardHeader. inject finds each id in the source through the
 * finder, casts the view to its field's type and assigns it. reset sets every field back to null.
 * findRequiredView reports the quoted field description when an id is absent.
 */
package com.talderex.hearts9.view.card;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.talderex.hearts9.R;

// Generated code from Butter Knife. Do not modify!
public class TrendsStatusCardHeader$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final TrendsStatusCardHeader target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.card_header_info, "field 'mCardHeaderInfo'");
    target.mCardHeaderInfo = (TextView) view;
    view = finder.findRequiredView(source, R.id.content_subject, "field 'mContentSubject'");
    target.mContentSubject = (TextView) view;

    view = finder.findRequiredView(source, R.id.avatar, "field 'mAvatar'");
    target.mAvatar = (ImageView) view;
    view = finder.findRequiredView(source, R.id.user_name, "field 'mUserName'");
    target.mUserName = (TextView) view;
    view = finder.findRequiredView(source, R.id.divider_line, "field 'mDividerLine'");
    // The divider is kept as a plain View, so no cast is needed.
    target.mDividerLine = view;

    // The heart row is cast and assigned in one step, without going through the shared local.
    target.mHeaderHeart = (LinearLayout) finder.findRequiredView(source, R.id.header_heart, "field 'mHeaderHeart'");
  }

  public static void reset(TrendsStatusCardHeader target) {
    target.mCardHeaderInfo = null;
    target.mContentSubject = null;
    target.mAvatar = null;
    target.mUserName = null;
    target.mDividerLine = null;
    target.mHeaderHeart = null;
  }
}
