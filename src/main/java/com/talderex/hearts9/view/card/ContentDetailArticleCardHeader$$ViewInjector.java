/*
 * Binds the eight header views of a detail article card header. inject looks up each id in the
 * inflated layout, casts the view to the field's type and stores it, and reset sets every field
 * back to null. Each lookup is required, so the layout must provide all eight ids, and a view of
 * the wrong type fails at its cast.
 */
package com.talderex.hearts9.view.card;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.talderex.hearts9.R;

public class ContentDetailArticleCardHeader$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.talderex.hearts9.view.card.ContentDetailArticleCardHeader target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.heart_image, "field 'mHeartImage'");
    target.mHeartImage = (ImageView) view;
    view = finder.findRequiredView(source, R.id.card_header_info, "field 'mCardHeaderInfo'");
    target.mCardHeaderInfo = (TextView) view;
    view = finder.findRequiredView(source, R.id.content_subject, "field 'mContentSubject'");
    target.mContentSubject = (TextView) view;
    view = finder.findRequiredView(source, R.id.title, "field 'mTitle'");
    target.mTitle = (TextView) view;
    view = finder.findRequiredView(source, R.id.avatar, "field 'mAvatar'");
    target.mAvatar = (ImageView) view;
    view = finder.findRequiredView(source, R.id.user_name, "field 'mUserName'");
    target.mUserName = (TextView) view;
    view = finder.findRequiredView(source, R.id.time, "field 'mTime'");
    target.mTime = (TextView) view;
    view = finder.findRequiredView(source, R.id.header_heart, "field 'mHeaderHeart'");
    // header_heart is bound as a LinearLayout, so that id must be a LinearLayout or a subclass of
    // it.
    target.mHeaderHeart = (LinearLayout) view;
  }

  /**
   * Clears the fields so the header stops holding views from the old layout.
   */
  public static void reset(com.talderex.hearts9.view.card.ContentDetailArticleCardHeader target) {
    target.mHeartImage = null;
    target.mCardHeaderInfo = null;
    target.mContentSubject = null;
    target.mTitle = null;
    target.mAvatar = null;
    target.mUserName = null;
    target.mTime = null;
    target.mHeaderHeart = null;
  }
}
