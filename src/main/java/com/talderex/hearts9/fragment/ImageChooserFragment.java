/*
 * A no-title dialog offering a gallery option and a camera option, inflated from a layout the
 * caller chooses. Each click logs a UI event and hands the dialog to the CallBack, which picks the
 * action and whether to dismiss; the dismissal is forwarded as well. Any layout used must contain
 * the show_gallery and show_camera views that onViewCreated binds.
 */
package com.talderex.hearts9.fragment;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.talderex.hearts9.Consts;
import com.talderex.hearts9.R;
import com.talderex.hearts9.util.MiscUtils;

public class ImageChooserFragment extends DialogFragment {

  /**
   * Stays 0 unless set by newInstance or restored from saved state, and onCreateView inflates it
   * as given.
   */
  private int mLayout;
  @InjectView(R.id.show_gallery) RelativeLayout mShowGallery;
  @InjectView(R.id.show_camera) RelativeLayout mShowCamera;
  private CallBack mCallBack;

  public static ImageChooserFragment newInstance(int layout, CallBack callBack) {
    ImageChooserFragment chooserFragment = new ImageChooserFragment();
    // Layout and callback are kept in fields, not arguments. The layout is kept in the saved
    // state too; the callback is not restored if the fragment is recreated.
    chooserFragment.setLayout(layout);
    chooserFragment.setCallBack(callBack);
    return chooserFragment;
  }

  public static ImageChooserFragment newInstance(CallBack callBack) {
    ImageChooserFragment chooserFragment = new ImageChooserFragment();
    chooserFragment.setLayout(R.layout.fragment_image_chooser);
    chooserFragment.setCallBack(callBack);
    return chooserFragment;
  }

  public void setLayout(int layout) {
    this.mLayout = layout;
  }

  public void setCallBack(CallBack callBack) {
    this.mCallBack = callBack;
  }

  @Override public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    if (savedInstanceState != null) {
      // Restores the layout after recreation, because it is not stored in the arguments.
      mLayout = savedInstanceState.getInt("layout");
    }
  }

  @Override public void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);
    outState.putInt("layout", mLayout);
  }

  @Override public Dialog onCreateDialog(Bundle savedInstanceState) {
    Dialog dialog = super.onCreateDialog(savedInstanceState);
    // Must happen here, before the DialogFragment sets the dialog's content; a window feature
    // cannot be requested after that.
    dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
    return dialog;
  }

  @Override public void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
  }

  @Override public View onCreateView(LayoutInflater inflater, ViewGroup container,
      Bundle savedInstanceState) {
    return inflater.inflate(mLayout, container, false);
  }

  @Override public void onDismiss(DialogInterface dialog) {
    super.onDismiss(dialog);
    // The callback may be null, for instance after recreation, so every call into it is checked.
    if (mCallBack != null) {
      mCallBack.onDismiss(dialog);
    }
  }

  @Override public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    ButterKnife.inject(this, view);
    mShowGallery.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        MiscUtils.onUIEvent(getActivity(), Consts.UI_EVENT_IMAGE_CHOOSE_GALLERY, null);
        if (mCallBack != null) mCallBack.onGallery(ImageChooserFragment.this);
      }
    });

    mShowCamera.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        MiscUtils.onUIEvent(getActivity(), Consts.UI_EVENT_IMAGE_CHOOSE_CAMERA, null);
        if (mCallBack != null) mCallBack.onCamera(ImageChooserFragment.this);
      }
    });
  }

  /**
   * onGallery and onCamera receive the dialog so the implementer can dismiss it after starting its
   * own action.
   */
  public interface CallBack {
    public void onGallery(DialogFragment dialogFragment);

    public void onCamera(DialogFragment dialogFragment);

    public void onDismiss(DialogInterface dialog);
  }
}
