/*
 * Fills the eleven view fields of the profile header holder from the views under source, looked up
 * by id and cast to each field's type, and reset nulls the same eleven fields. The fragment's
 * HeaderViewHolder calls ButterKnife.inject with the inflated header view, which leads to this
 * inject.
 */
package com.talderex.hearts9.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.talderex.hearts9.R;

public class UserProfileFragment$HeaderViewHolder$$ViewInjector {
  /**
   * Every lookup goes through findRequiredView, which fails when the id is absent and names the
   * field in its message, so the header layout must contain all eleven ids.
   */
  public static void inject(ButterKnife.Finder finder, final com.talderex.hearts9.fragment.UserProfileFragment.HeaderViewHolder target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.user_name, "field 'userName'");
    target.userName = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.avatar, "field 'avatar'");
    target.avatar = (android.widget.ImageView) view;
    view = finder.findRequiredView(source, R.id.city, "field 'city'");
    target.city = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.user_intro, "field 'userIntro'");
    target.userIntro = (android.widget.TextView) view;
    // heartPeople and heartMePeople are kept as plain views because the fragment only sets their
    // click listeners and visibility.
    view = finder.findRequiredView(source, R.id.heart_people, "field 'heartPeople'");
    target.heartPeople = (android.view.View) view;
    view = finder.findRequiredView(source, R.id.heart_me_people, "field 'heartMePeople'");
    target.heartMePeople = (android.view.View) view;
    view = finder.findRequiredView(source, R.id.like_button, "field 'likeButton'");
    target.likeButton = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.text_heart, "field 'textHeart'");
    target.textHeart = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.text_heart_me, "field 'textHeartMe'");
    target.textHeartMe = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.mark_image_following, "field 'markImageFollowing'");
    target.markImageFollowing = (android.widget.ImageView) view;
    view = finder.findRequiredView(source, R.id.mark_image_follower, "field 'markImageFollower'");
    target.markImageFollower = (android.widget.ImageView) view;
  }

  /**
   * Leaves every field null, so the holder must be injected again before its views are used.
   */
  public static void reset(com.talderex.hearts9.fragment.UserProfileFragment.HeaderViewHolder target) {
    target.userName = null;
    target.avatar = null;
    target.city = null;
    target.userIntro = null;
    target.heartPeople = null;
    target.heartMePeople = null;
    target.likeButton = null;
    target.textHeart = null;
    target.textHeartMe = null;
    target.markImageFollowing = null;
    target.markImageFollower = null;
  }
}
