/*
 * Binds the profile screen's views to the fragment's fields by id and connects the submit, avatar
 * and city views to the matching fragment methods. reset clears the same fields again.
 */
package com.talderex.hearts9.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.talderex.hearts9.R;

public class ChangeProfileFragment$$ViewInjector {
  /**
   * findRequiredView fails with the quoted description when the id is absent from source; each
   * cast fails if the layout holds a different view type.
   */
  public static void inject(final ButterKnife.Finder finder, final ChangeProfileFragment target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.avatar, "field 'mAvatar'");
    target.mAvatar = (ImageView) view;
    view = finder.findRequiredView(source, R.id.input_nick_name, "field 'mInputNickName'");
    target.mInputNickName = (EditText) view;
    view = finder.findRequiredView(source, R.id.input_intro, "field 'mInputIntro'");
    target.mInputIntro = (EditText) view;
    view = finder.findRequiredView(source, R.id.selector_gender, "field 'mSelectorGender'");
    target.mSelectorGender = (Spinner) view;
    view = finder.findRequiredView(source, R.id.submit, "field 'mSubmit' and method 'submit'");
    target.mSubmit = (Button) view;
    // The listener captures target, so the view holds the fragment until reset and the view's
    // release.
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.submit();
        }
      });
    view = finder.findRequiredView(source, R.id.choose_avatar, "field 'mChooseAvatar' and method 'chooseAvatar'");
    target.mChooseAvatar = (FrameLayout) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.chooseAvatar();
        }
      });
    view = finder.findRequiredView(source, R.id.city, "field 'mCity'");
    target.mCity = (TextView) view;
    view = finder.findRequiredView(source, R.id.city_area, "field 'mCityArea' and method 'onCity'");
    target.mCityArea = (LinearLayout) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.onCity();
        }
      });
  }
  /**
   * Clears only the field references; the click listeners stay on the views.
   */
  public static void reset(ChangeProfileFragment target) {
    target.mAvatar = null;
    target.mInputNickName = null;
    target.mInputIntro = null;
    target.mSelectorGender = null;
    target.mSubmit = null;
    target.mChooseAvatar = null;
    target.mCity = null;
    target.mCityArea = null;
  }
}
