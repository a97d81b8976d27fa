/*
 * Binds the avatar, user name and time views of a comment card header from its inflated layout,
 * and reset sets all three fields back to null. Each lookup is a required one, so the layout must
 * contain all three ids.
 */
package com.talderex.hearts9.view.card;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.talderex.hearts9.R;

public class ContentCommentCard$ContentCommentCardHeader$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.talderex.hearts9.view.card.ContentCommentCard.ContentCommentCardHeader target, Object source) {
    View view;
    // The quoted text names the field in the error raised when the id is missing.
    view = finder.findRequiredView(source, R.id.avatar, "field 'mAvatar'");
    target.mAvatar = (ImageView) view;
    view = finder.findRequiredView(source, R.id.user_name, "field 'mUserName'");
    target.mUserName = (TextView) view;
    view = finder.findRequiredView(source, R.id.time, "field 'mTime'");
    target.mTime = (TextView) view;
  }

  public static void reset(com.talderex.hearts9.view.card.ContentCommentCard.ContentCommentCardHeader target) {
    target.mAvatar = null;
    target.mUserName = null;
    target.mTime = null;
  }
}
