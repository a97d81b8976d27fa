/*
 * Binds the chooser dialog's two option areas, show_gallery and show_camera, to the fragment's
 * fields and nulls them again; findRequiredView fails if either id is missing from the layout.
 */
package com.talderex.hearts9.fragment;

import android.view.View;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.talderex.hearts9.R;

public class ImageChooserFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.talderex.hearts9.fragment.ImageChooserFragment target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.show_gallery, "field 'mShowGallery'");
    target.mShowGallery = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.show_camera, "field 'mShowCamera'");
    target.mShowCamera = (RelativeLayout) view;
  }

  public static void reset(com.talderex.hearts9.fragment.ImageChooserFragment target) {
    target.mShowGallery = null;
    target.mShowCamera = null;
  }
}
