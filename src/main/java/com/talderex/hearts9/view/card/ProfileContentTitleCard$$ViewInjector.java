/*
 * Binds the title TextView of a ProfileContentTitleCard by id in inject, failing if the id is
 * missing, and sets the field back to null in reset.
 */
package com.talderex.hearts9.view.card;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.talderex.hearts9.R;

public class ProfileContentTitleCard$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final ProfileContentTitleCard target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.title_text, "field 'mTitleText'");
    target.mTitleText = (TextView) view;
  }

  public static void reset(ProfileContentTitleCard target) {
    target.mTitleText = null;
  }
}
