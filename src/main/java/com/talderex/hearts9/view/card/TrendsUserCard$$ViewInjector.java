/*
 * Binds the avatar, name and intro views of a TrendsUserCard. inject finds each id in the source
 * through the finder, casting the avatar to ImageView and the other two to TextView. reset sets
 * all three fields to null.
 */
package com.talderex.hearts9.view.card;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.talderex.hearts9.R;

// Generated code from Butter Knife. Do not modify!
public class TrendsUserCard$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final TrendsUserCard target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.avatar, "field 'mAvatar'");
    target.mAvatar = (ImageView) view;
    view = finder.findRequiredView(source, R.id.user_name, "field 'mUserName'");
    target.mUserName = (TextView) view;
    view = finder.findRequiredView(source, R.id.user_intro, "field 'mUserIntro'");
    target.mUserIntro = (TextView) view;
  }

  public static void reset(TrendsUserCard target) {
    target.mAvatar = null;
    target.mUserName = null;
    target.mUserIntro = null;
  }
}
