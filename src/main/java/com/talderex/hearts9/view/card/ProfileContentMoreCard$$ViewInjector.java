/*
 * Binds the single message TextView of a ProfileContentMoreCard by id in inject, failing if the id
 * is missing, and clears the field in reset.
 */
package com.talderex.hearts9.view.card;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.talderex.hearts9.R;

public class ProfileContentMoreCard$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final ProfileContentMoreCard target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.message_text, "field 'messageText'");
    target.messageText = (TextView) view;
  }

  public static void reset(ProfileContentMoreCard target) {
    target.messageText = null;
  }
}
