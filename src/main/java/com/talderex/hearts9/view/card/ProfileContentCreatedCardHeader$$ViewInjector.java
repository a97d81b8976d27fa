/*
 * Binds the time and title views of a profile created-content header to its fields and clears both
 * in reset.
 */
package com.talderex.hearts9.view.card;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.talderex.hearts9.R;

// This class is generated. Do not modify!
public class ProfileContentCreatedCardHeader$$ViewInjector {
  /**
   * A missing id, or a view that is not a TextView, fails during injection.
   */
  public static void inject(ButterKnife.Finder finder,
      final ProfileContentCreatedCardHeader target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.time, "field 'mTime'");
    target.mTime = (TextView) view;

    view = finder.findRequiredView(source, R.id.title, "field 'mTitle'");
    target.mTitle = (TextView) view;
  }

  public static void reset(ProfileContentCreatedCardHeader target) {
    target.mTime = null;
    target.mTitle = null;
  }
}
