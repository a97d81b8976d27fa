/*
 * Binds the views of a status content-detail header layout to the header's fields and clears them
 * again. inject looks up each view by its id in source through the finder and casts it to the
 * field's declared widget type. reset sets all seven fields back to null.
 */
package com.talderex.hearts9.view.card;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.talderex.hearts9.R;

// This class is generated. Do not modify!
public class ContentDetailStatusCardHeader$$ViewInjector {
  /**
   * Every lookup is required, so a layout without one of these ids fails here, with the quoted
   * field name in the error. A view of the wrong widget type fails at its cast.
   */
  public static void inject(ButterKnife.Finder finder,
      final ContentDetailStatusCardHeader target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.heart_image, "field 'mHeartImage'");
    target.mHeartImage = (ImageView) view;

    view = finder.findRequiredView(source, R.id.card_header_info, "field 'mCardHeaderInfo'");
    target.mCardHeaderInfo = (TextView) view;

    view = finder.findRequiredView(source, R.id.content_subject, "field 'mContentSubject'");
    target.mContentSubject = (TextView) view;

    view = finder.findRequiredView(source, R.id.avatar, "field 'mAvatar'");
    target.mAvatar = (ImageView) view;

    view = finder.findRequiredView(source, R.id.user_name, "field 'mUserName'");
    target.mUserName = (TextView) view;

    view = finder.findRequiredView(source, R.id.time, "field 'mTime'");
    target.mTime = (TextView) view;

    view = finder.findRequiredView(source, R.id.header_heart, "field 'mHeaderHeart'");
    target.mHeaderHeart = (LinearLayout) view;
  }

  public static void reset(ContentDetailStatusCardHeader target) {
    target.mHeartImage = null;
    target.mCardHeaderInfo = null;
    target.mContentSubject = null;
    target.mAvatar = null;
    target.mUserName = null;
    target.mTime = null;
    target.mHeaderHeart = null;
  }
}
