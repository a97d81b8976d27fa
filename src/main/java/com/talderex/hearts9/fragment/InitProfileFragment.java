/*
 * Edit form for the user's nickname, intro, gender, city and avatar, pre-filled from the User in
 * the arguments. The avatar comes from a chooser dialog that launches either a gallery or a camera
 * app; onActivityResult turns the chosen image into a local file in mImageFile and shows it
 * cropped to a circle. The city comes back from CitiesActivity. submit checks text lengths, shows
 * a progress dialog and sends all fields with the optional image in one request. On success it
 * saves the returned user, sets the activity result and finishes the activity.
 */
package com.talderex.hearts9.fragment;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.talderex.hearts9.BaseFragment;
import com.talderex.hearts9.Consts;
import com.talderex.hearts9.R;
import com.talderex.hearts9.app.CitiesActivity;
import com.talderex.hearts9.model.City;
import com.talderex.hearts9.model.User;
import com.talderex.hearts9.toolbox.BaseRequest;
import com.talderex.hearts9.toolbox.CircleTransformation;
import com.talderex.hearts9.toolbox.Ht9Request;
import com.talderex.hearts9.toolbox.ImageLoaderHelper;
import com.talderex.hearts9.util.BitmapUtils;
import com.talderex.hearts9.util.MiscUtils;

import java.io.File;
import java.io.FileDescriptor;
import java.io.FileNotFoundException;
import java.io.IOException;

public class InitProfileFragment extends BaseFragment {
  private static final String TAG = InitProfileFragment.class.getSimpleName();
  @InjectView(R.id.avatar) ImageView mAvatar;
  @InjectView(R.id.input_nick_name) EditText mInputNickName;
  @InjectView(R.id.input_intro) EditText mInputIntro;
  @InjectView(R.id.selector_gender) Spinner mSelectorGender;
  @InjectView(R.id.submit) Button mSubmit;
  @InjectView(R.id.choose_avatar) FrameLayout mChooseAvatar;
  /**
   * Spinner items. getChoosedGender maps position 1 to M and position 2 to F, so the order of the
   * array resource matters.
   */
  private String[] mGenderArray;
  private User mUser;
  /**
   * Null until an image is picked; whatever file is here when submit runs is uploaded.
   */
  private File mImageFile;
  /**
   * For the camera, the file the photo will be written to; after a gallery pick, the URI the
   * gallery returned.
   */
  private Uri mImageCaptureUri;
  @InjectView(R.id.city) TextView mCity;
  @InjectView(R.id.city_area) LinearLayout mCityArea;
  /**
   * Either the user's current city or the one picked in CitiesActivity; null sends no city id.
   */
  private City mSelectCity;
  /**
   * Optional label that replaces the submit button text.
   */
  private String mSubmitText;

  public static InitProfileFragment newInstance(User user) {
    InitProfileFragment fragment = new InitProfileFragment();
    Bundle bundle = new Bundle();
    bundle.putParcelable(Consts.KEY_USER, user);
    fragment.setArguments(bundle);
    return fragment;
  }

  public static InitProfileFragment newInstance(User user, String submitText) {
    InitProfileFragment fragment = new InitProfileFragment();
    Bundle bundle = new Bundle();
    bundle.putParcelable(Consts.KEY_USER, user);
    // Read back in onCreate under the same key.
    bundle.putString("submit_text", submitText);
    fragment.setArguments(bundle);
    return fragment;
  }

  @Override protected void onCancelRequest(RequestQueue queue) {
    super.onCancelRequest(queue);
    queue.cancelAll(this);
  }

  @Override public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    ButterKnife.inject(this, view);
    mGenderArray = getResources().getStringArray(R.array.gender_list);
    ArrayAdapter<String> adapter =
        new ArrayAdapter<String>(getActivity(), R.layout.spinner_dropdown_item,
            android.R.id.text1, mGenderArray);
    mSelectorGender.setAdapter(adapter);
    // mUser is filled in onCreate, which runs before the view is created.
    if (mUser != null) {
      buildProfile(mUser);
    }

    if (!TextUtils.isEmpty(mSubmitText)) {
      mSubmit.setText(mSubmitText);
    }
  }

  @OnClick(R.id.choose_avatar) protected void chooseAvatar() {
    // Uses the profile-specific chooser layout; each choice starts its activity and then dismisses
    // the dialog, and the dismissal itself needs no handling here.
    ImageChooserFragment fragment = ImageChooserFragment.newInstance(
        R.layout.fragment_change_profile_image_chooser, new ImageChooserFragment.CallBack() {
          @Override public void onGallery(DialogFragment dialogFragment) {
            showGallery();
            dialogFragment.dismiss();
          }

          @Override public void onCamera(DialogFragment dialogFragment) {
            showCamera();
            dialogFragment.dismiss();
          }

          @Override public void onDismiss(DialogInterface dialog) {

          }
        });
    fragment.show(getChildFragmentManager(), "select_image");
  }

  @OnClick(R.id.submit) protected void submit() {
    // Limits are 14 characters for the nickname and 50 for the intro, measured as text length; for
    // example, a 15-character nickname is rejected and its field gets focus.
    if (mInputNickName.getText().length() > 14) {
      showMessage(R.string.error_name_too_long);
      mInputNickName.requestFocus();
    } else if (mInputIntro.getText().length() > 50) {
      showMessage(R.string.error_intro_too_long);
      mInputIntro.requestFocus();
    } else {
      // Shown first, so a request that cannot be built dismisses it again. City is sent as its id
      // string, or null when none was chosen. mImageFile is null unless a new avatar was picked.
      showProgress(getString(R.string.title_submitting));
      updateProfile(mInputNickName.getText().toString(), getChoosedGender(),
          mInputIntro.getText().toString(), mSelectCity != null ? String.valueOf(mSelectCity.id)
              : null, mImageFile);
    }
  }

  private String getChoosedGender() {
    // Example: position 1 gives "M", position 2 gives "F", and position 0 or any other gives null.
    return mSelectorGender.getSelectedItemPosition() == 1 ? "M"
        : mSelectorGender.getSelectedItemPosition() == 2 ? "F" : null;
  }

  @OnClick(R.id.city_area) void onCity() {
    Intent intent = new Intent(getActivity(), CitiesActivity.class);
    // The chosen city comes back in onActivityResult with ACTIVITY_RESULT_CITY.
    startActivityForResult(intent, Consts.ACTIVITY_REQUEST_CITY);
  }

  protected void updateProfile(String name, String gender, String intro, String city,
      File imageFile) {
    // Building the request can throw IOException, for example when the image file cannot be read;
    // the message replaces the progress dialog opened in submit.
    try {
      BaseRequest<User> request = Ht9Request.getInstance().updateProfile(name, gender, intro, city,
          imageFile, new Response.Listener<User>() {
            @Override public void onResponse(User user) {
              Intent intent = new Intent();
              intent.putExtra(Consts.KEY_USER, user);
              // The user is saved and the result set before finish, so the calling activity
              // receives the new user.
              getActiveAuthenticator().saveUserInfo(user);
              getActivity().setResult(Consts.ACTIVITY_RESULT_USER_CHANGE_PROFILE_OK, intent);
              dismissDialog();
              showMessage(R.string.submit_successful);
              getActivity().finish();
            }
          }, new Response.ErrorListener() {
            @Override public void onErrorResponse(VolleyError volleyError) {
              showMessage(volleyError.getMessage());
              dismissDialog();
            }
          });

      request.setTag(this);
      addRequest(request);
    } catch (IOException e) {
      e.printStackTrace();
      showMessage(R.string.error_image_unreadable);
      dismissDialog();
    }
  }

  private void showCamera() {
    // The timestamp gives each capture a new file. The URI is kept (also in the saved state)
    // because the camera result reads its path from this field, not from the returned intent.
    File photo = new File(MiscUtils.getDCIMDir(), "image_"
        + String.valueOf(System.currentTimeMillis()) + ".jpg");
    mImageCaptureUri = Uri.fromFile(photo);
    Intent intent = MiscUtils.getCameraIntent(getActivity(), mImageCaptureUri);
    startActivityForResult(intent, Consts.REQUEST_CAMERA);
  }

  private void showGallery() {
    Intent intent = MiscUtils.getGalleryIntent();
    // When no app can handle the gallery intent, nothing is started and no message is shown.
    if (intent.resolveActivity(getActivity().getPackageManager()) != null) {
      startActivityForResult(intent, Consts.REQUEST_GALLERY);
    }
  }

  protected void buildProfile(User user) {
    mInputNickName.setText(user.name);
    mInputIntro.setText(user.intro);
    ImageLoaderHelper.getInstance()
        .load(user.getAvatar())
        .resize(getResources().getDimensionPixelSize(R.dimen.profile_avatar_large_width),
            getResources().getDimensionPixelSize(R.dimen.profile_avatar_large_height))
        .centerCrop()
        .transform(new CircleTransformation())
        .into(mAvatar);

    // "male" selects position 1; any other non-null gender selects position 2.
    if (user.gender != null) {
      if (user.getGender().equals("male")) {
        mSelectorGender.setSelection(1);
      } else {
        mSelectorGender.setSelection(2);
      }
    }
    // Keeping the current city means a submit without a new pick sends the existing city id again.
    if (user.city != null) {
      mSelectCity = user.city;
      mCity.setText(user.city.name);
    }
  }

  /**
   * Only updates the label; the caller sets mSelectCity first.
   */
  protected void buildCity(City city) {
    mCity.setText(city.name);
  }

  @Override public void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
  }

  @Override public View onCreateView(LayoutInflater inflater, ViewGroup container,
      Bundle savedInstanceState) {
    return inflater.inflate(R.layout.fragment_change_profile, container, false);
  }

  @Override public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    mUser = getArguments().getParcelable(Consts.KEY_USER);
    mSubmitText = getArguments().getString("submit_text");
    if (savedInstanceState != null) {
      // The camera writes to this URI and its result reads the path from it, so it has to survive
      // recreation while the camera app is open.
      mImageCaptureUri = savedInstanceState.getParcelable("image_capture_uri");
    }
  }

  @Override public void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);
    outState.putParcelable("image_capture_uri", mImageCaptureUri);
  }

  @Override public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    if (requestCode == Consts.REQUEST_GALLERY && resultCode == Activity.RESULT_OK) {
      mImageCaptureUri = data.getData();
      // Before KitKat the gallery URI is resolved to a file path and compressed; if compression
      // fails, the uncompressed file is kept and shown.
      if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
        String realPath = MiscUtils.getPath(getActivity(), mImageCaptureUri);
        mImageFile = new File(realPath);
        try {
          mImageFile = BitmapUtils.compressImage(getActivity(), mImageFile.getAbsolutePath());
        } catch (IOException e) {
          e.printStackTrace();
        }
        showImage(mImageFile);
      } else {
        // From KitKat on the URI is read through the content resolver, decoded and written to a
        // cache file, which avoids needing a file path; an undecodable image reports an error and
        // leaves mImageFile unchanged.
        ParcelFileDescriptor parcelFileDescriptor;
        try {
          parcelFileDescriptor =
              getActivity().getContentResolver().openFileDescriptor(mImageCaptureUri, "r");
          FileDescriptor fileDescriptor = parcelFileDescriptor.getFileDescriptor();
          Bitmap bitmap = BitmapFactory.decodeFileDescriptor(fileDescriptor);
          parcelFileDescriptor.close();
          if (bitmap == null) {
            throw new IOException("cannot decode image: " + mImageCaptureUri);
          }
          mImageFile = MiscUtils.saveBitmapToCache(getActivity(), bitmap);
          showImage(mImageFile);
        } catch (FileNotFoundException e) {
          e.printStackTrace();
          showMessage(R.string.error_image_unreadable);
        } catch (IOException e) {
          e.printStackTrace();
          showMessage(R.string.error_image_unreadable);
        }
      }
    } else if (requestCode == Consts.REQUEST_CAMERA && resultCode == Activity.RESULT_OK) {
      // The camera saved its photo at the stored URI, so that path is used; the media scan makes
      // the new photo visible to other apps before compression.
      String realPath = mImageCaptureUri.getPath();
      mImageFile = new File(realPath);
      MiscUtils.mediaScan(getActivity(), mImageCaptureUri);
      try {
        mImageFile = BitmapUtils.compressImage(getActivity(), mImageFile.getAbsolutePath());
      } catch (IOException e) {
        e.printStackTrace();
      }
      showImage(mImageFile);
    } else if (requestCode == Consts.ACTIVITY_REQUEST_CITY && resultCode == Consts.ACTIVITY_RESULT_CITY) {
      // Only the result code that CitiesActivity returns updates the city.
      mSelectCity = data.getParcelableExtra(Consts.KEY_CITY);
      buildCity(mSelectCity);
    }
  }

  /**
   * Uses the same size, crop and circle as the avatar in buildProfile, so a new pick replaces the
   * old image at the same size.
   */
  private void showImage(File file) {
    ImageLoaderHelper.getInstance()
        .load(file)
        .resize(getResources().getDimensionPixelSize(R.dimen.profile_avatar_large_width),
            getResources().getDimensionPixelSize(R.dimen.profile_avatar_large_height))
        .centerCrop()
        .transform(new CircleTransformation())
        .into(mAvatar);
  }
}
