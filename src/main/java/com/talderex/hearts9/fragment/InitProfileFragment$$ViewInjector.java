/*
 * Binds the eight views of the profile form to the fragment's fields and wires three click
 * handlers: the submit button, the avatar area and the city area call submit, chooseAvatar and
 * onCity. Every lookup uses findRequiredView, so a layout that lacks any of these ids fails during
 * inject rather than leaving a field null. The order of the lookups follows the fields and has no
 * effect on the result.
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

public class InitProfileFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.talderex.hearts9.fragment.InitProfileFragment target, Object source) {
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
    // The listener holds the final target, so each click calls straight into the fragment's submit
    // method.
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.submit();
        }
      });
    // The avatar frame is both stored and made clickable; a tap opens the image chooser through
    // chooseAvatar.
    view = finder.findRequiredView(source, R.id.choose_avatar, "field 'mChooseAvatar' and method 'chooseAvatar'");
    target.mChooseAvatar = (FrameLayout) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.chooseAvatar();
        }
      });
    view = finder.findRequiredView(source, R.id.city, "field 'mCity'");
    target.mCity = (TextView) view;
    // The whole city row is the click target, while mCity, bound just above, only shows the name.
    view = finder.findRequiredView(source, R.id.city_area, "field 'mCityArea' and method 'onCity'");
    target.mCityArea = (LinearLayout) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.onCity();
        }
      });
  }

  /**
   * Clears only the field references; the click listeners set by inject stay on the views.
   */
  public static void reset(com.talderex.hearts9.fragment.InitProfileFragment target) {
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
