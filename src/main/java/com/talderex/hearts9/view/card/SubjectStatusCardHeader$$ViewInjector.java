/*
 * Binds the header info text, avatar, user name, divider line and heart row of a
 * SubjectStatusCardHeader, and reset nulls all five again.
 */
package com.talderex.hearts9.view.card;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.talderex.hearts9.R;

public class SubjectStatusCardHeader$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final SubjectStatusCardHeader target, Object source) {
    View view;
    // If any id is missing, the lookup fails with an error naming the field.
    view = finder.findRequiredView(source, R.id.card_header_info, "field 'mCardHeaderInfo'");
    target.mCardHeaderInfo = (TextView) view;
    view = finder.findRequiredView(source, R.id.avatar, "field 'mAvatar'");
    target.mAvatar = (ImageView) view;
    view = finder.findRequiredView(source, R.id.user_name, "field 'mUserName'");
    target.mUserName = (TextView) view;
    view = finder.findRequiredView(source, R.id.divider_line, "field 'mDividerLine'");
    // The divider is kept as a plain View, so it needs no cast; the other four are cast to their
    // widget types.
    target.mDividerLine = view;
    view = finder.findRequiredView(source, R.id.header_heart, "field 'mHeaderHeart'");
    target.mHeaderHeart = (LinearLayout) view;
  }

  public static void reset(SubjectStatusCardHeader target) {
    target.mCardHeaderInfo = null;
    target.mAvatar = null;
    target.mUserName = null;
    target.mDividerLine = null;
    target.mHeaderHeart = null;
  }
}
