/*
 * Edits the active user's profile. It prefills nick name, intro, gender, city and avatar from the
 * User argument, lets the user pick a city in CitiesActivity and an avatar from the gallery or
 * camera, then submits everything through Ht9Request. Image picks arrive in onActivityResult,
 * which turns each into a local file kept in mImageFile and previews it as a round avatar. On
 * success the returned user is saved to the authenticator and handed back as the activity result,
 * and the host activity finishes. The camera's target Uri survives screen recreation through the
 * saved state.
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

public class ChangeProfileFragment extends BaseFragment {
    private static final String TAG = ChangeProfileFragment.class
            .getSimpleName();

    @InjectView(R.id.avatar)
    ImageView mAvatar;
    @InjectView(R.id.input_nick_name)
    EditText mInputNickName;
    @InjectView(R.id.input_intro)
    EditText mInputIntro;
    @InjectView(R.id.selector_gender)
    Spinner mSelectorGender;
    @InjectView(R.id.submit)
    Button mSubmit;
    @InjectView(R.id.choose_avatar)
    FrameLayout mChooseAvatar;

    @InjectView(R.id.city)
    TextView mCity;
    @InjectView(R.id.city_area)
    LinearLayout mCityArea;

    /**
     * Set from the user's own city or from a CitiesActivity result; submit sends its id, or null
     * when none is set.
     */
    private City mSelectCity;

    private String[] mGenderArray;
    private User mUser;
    /**
     * Optional label for the submit button; when empty the layout's label stays.
     */
    private String mSubmitText;

    /**
     * Without submit_text, onViewCreated keeps the button's label from the layout.
     */
    public static ChangeProfileFragment newInstance(User user) {
        ChangeProfileFragment frag = new ChangeProfileFragment();
        Bundle args = new Bundle();
        args.putParcelable(Consts.KEY_USER, user);
        frag.setArguments(args);
        return frag;

    }

    public static ChangeProfileFragment newInstance(User user, String submitText) {
        ChangeProfileFragment frag = new ChangeProfileFragment();
        Bundle args = new Bundle();
        args.putParcelable(Consts.KEY_USER, user);
        args.putString("submit_text", submitText);
        frag.setArguments(args);
        return frag;

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Relies on the arguments set by newInstance; without them getArguments() is null and this
        // line throws.
        mUser = getArguments().getParcelable(Consts.KEY_USER);
        mSubmitText = getArguments().getString("submit_text");
        if (savedInstanceState != null) {
            mImageCaptureUri = savedInstanceState.getParcelable("image_capture_uri");
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Kept for a camera that is still open when the screen is recreated.
        outState.putParcelable("image_capture_uri", mImageCaptureUri);
    }

    @Override
    protected void onCancelRequest(RequestQueue requestQueue) {
        super.onCancelRequest(requestQueue);
        requestQueue.cancelAll(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Fills the annotated fields; they are null until this runs.
        ButterKnife.inject(this, view);

        mGenderArray = getResources().getStringArray(R.array.gender_list);

        ArrayAdapter<String> adapter = new ArrayAdapter<String>(getActivity(),
                R.layout.spinner_dropdown_item, android.R.id.text1, mGenderArray);
        // Spinner positions follow the order of gender_list, and both buildProfile and
        // getChoosedGender use positions 1 and 2.
        mSelectorGender.setAdapter(adapter);

        // Runs after the adapter is set, because setSelection needs the items in place.
        if (mUser != null) {
            buildProfile(mUser);
        }
        if (!TextUtils.isEmpty(mSubmitText)) {
            mSubmit.setText(mSubmitText);
        }
    }

    @OnClick(R.id.choose_avatar)
    protected void chooseAvatar() {
        // Each choice starts its intent and then dismisses the chooser, and onDismiss does
        // nothing, so closing the chooser leaves the avatar unchanged.
        ImageChooserFragment imageChooserFragment = ImageChooserFragment
                .newInstance(R.layout.fragment_change_profile_image_chooser,
                        new ImageChooserFragment.CallBack() {
                            @Override
                            public void onGallery(DialogFragment frag) {
                                showGallery();
                                frag.dismiss();
                            }

                            @Override
                            public void onCamera(DialogFragment frag) {
                                showCamera();
                                frag.dismiss();
                            }

                            @Override
                            public void onDismiss(DialogInterface dialogInterface) {

                            }
                        });
        imageChooserFragment.show(getChildFragmentManager(), "select_image");
    }

    @OnClick(R.id.submit)
    protected void submit() {
        // Checks run in order, so only the first error is shown; a 15-character nick name fails
        // here even when the intro is too long too.
        if (mInputNickName.getText().length() > 14) {
            showMessage(R.string.error_name_too_long);
            mInputNickName.requestFocus();
        } else if (mInputIntro.getText().length() > 50) {
            showMessage(R.string.error_intro_too_long);
            mInputIntro.requestFocus();
        } else {
            // The dialog is shown before the request is built, so a request that cannot be built
            // dismisses it again. Volley delivers responses on the main thread, after this call.
            showProgress(getString(R.string.title_submitting));
            // A city with id 12 is sent as "12". mImageFile is null unless an avatar was picked.
            updateProfile(mInputNickName.getText().toString(),
                    getChoosedGender(), mInputIntro.getText().toString(),
                    mSelectCity != null ? String.valueOf(mSelectCity.id) : null,
                    mImageFile);
        }
    }

    /**
     * Position 1 maps to "M", position 2 to "F", and position 0 or any other to null.
     */
    private String getChoosedGender() {
        return mSelectorGender.getSelectedItemPosition() == 1 ? "M"
                : mSelectorGender.getSelectedItemPosition() == 2 ? "F" : null;
    }

    @OnClick(R.id.city_area)
    void onCity() {
        Intent intent = new Intent(getActivity(), CitiesActivity.class);
        // The reply arrives in onActivityResult and is accepted only with result code
        // ACTIVITY_RESULT_CITY.
        startActivityForResult(intent, Consts.ACTIVITY_REQUEST_CITY);
    }

    protected void updateProfile(String name, String gender, String intro,
                                 String city, File avatar) {
        try {
            BaseRequest<User> request = Ht9Request.getInstance().updateProfile(
                    name, gender, intro, city, avatar,
                    new Response.Listener<User>() {
                        @Override
                        public void onResponse(User response) {
                            Intent intent = new Intent();
                            intent.putExtra(Consts.KEY_USER, response);
                            // The updated user is stored before the result is set and the activity
                            // finishes, so later reads of the active user see the change.
                            getActiveAuthenticator().saveUserInfo(response);
                            getActivity()
                                    .setResult(
                                            Consts.ACTIVITY_RESULT_USER_CHANGE_PROFILE_OK,
                                            intent);
                            dismissDialog();
                            showMessage(R.string.submit_successful);
                            getActivity().finish();
                        }
                    }, new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            // The progress dialog is dismissed here too, and the form stays open
                            // so the user can try again.
                            showMessage(error.getMessage());
                            dismissDialog();
                        }
                    });
            // The tag lets onCancelRequest's cancelAll(this) drop this request when the fragment
            // is destroyed, so its listeners do not run afterwards.
            request.setTag(this);
            addRequest(request);
        } catch (IOException e) {
            e.printStackTrace();
            showMessage(R.string.error_image_unreadable);
            dismissDialog();
        }

    }

    /**
     * Holds the camera target, or after a gallery pick the chosen Uri, which replaces it.
     */
    private Uri mImageCaptureUri;
    /**
     * Null until a pick succeeds; a later failed pick leaves the earlier file in place.
     */
    private File mImageFile;

    /**
     * The camera returns no data, so the target Uri is kept in a field (and in the saved state) and
     * read back for request 100. The millisecond timestamp keeps each file name distinct.
     */
    private void showCamera() {
        File file = new File(MiscUtils.getDCIMDir(), "image_"
                + String.valueOf(System.currentTimeMillis()) + ".jpg");
        mImageCaptureUri = Uri.fromFile(file);

        Intent intent = MiscUtils.getCameraIntent(getActivity(),
                mImageCaptureUri);
        startActivityForResult(intent,
                Consts.REQUEST_CAMERA);
    }

    private void showGallery() {

        Intent intent = MiscUtils.getGalleryIntent();
        // When no app can handle the gallery intent, nothing happens and no message is shown.
        if (intent
                .resolveActivity(getActivity().getPackageManager()) != null) {
            startActivityForResult(intent,
                    Consts.REQUEST_GALLERY);
        }
    }

    protected void buildProfile(User user) {
        mInputNickName.setText(user.name);
        mInputIntro.setText(user.intro);

        ImageLoaderHelper
                .getInstance()
                .load(user.getAvatar())
                .resize(getResources().getDimensionPixelSize(
                        R.dimen.profile_avatar_large_width),
                        getResources().getDimensionPixelSize(
                                R.dimen.profile_avatar_large_height))
                .centerCrop().transform(new CircleTransformation())
                .into(mAvatar);

        // Any non-null gender other than "male" selects position 2.
        if (user.gender != null) {
            if (user.getGender().equals("male")) {
                mSelectorGender.setSelection(1);
            } else {
                mSelectorGender.setSelection(2);
            }
        }

        if (user.city != null) {
            // Keeps the current city so that submitting without a change resends it.
            mSelectCity = user.city;
            mCity.setText(user.city.name);
        }
    }

    protected void buildCity(City city) {
        // Only updates the label; the caller must already have set mSelectCity.
        mCity.setText(city.name);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_change_profile, container,
                false);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == Consts.REQUEST_GALLERY
                && resultCode == Activity.RESULT_OK) {
            // Overwrites the camera target Uri kept in this field.
            mImageCaptureUri = data.getData();

            // Below KitKat the Uri is resolved to a file path and compressed; if compression
            // throws, the uncompressed file is kept and shown.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
                String path = MiscUtils.getPath(getActivity(),
                        mImageCaptureUri);
                mImageFile = new File(path);
                try {
                    mImageFile = BitmapUtils.compressImage(getActivity(),
                            mImageFile.getAbsolutePath());
                } catch (IOException e) {
                    e.printStackTrace();
                }

                showImage(mImageFile);
            } else {
                try {
                    // From KitKat on the image is read through the ContentResolver, decoded into a
                    // full bitmap, and the descriptor is closed before the null check.
                    ParcelFileDescriptor parcelFileDescriptor = getActivity()
                            .getContentResolver().openFileDescriptor(
                                    mImageCaptureUri, "r");
                    FileDescriptor fileDescriptor = parcelFileDescriptor
                            .getFileDescriptor();
                    Bitmap image = BitmapFactory
                            .decodeFileDescriptor(fileDescriptor);
                    parcelFileDescriptor.close();
                    if (image == null) {
                        // A Uri that cannot be decoded takes the same error path as an unreadable
                        // file, so mImageFile stays unchanged.
                        throw new IOException("cannot decode image: " + mImageCaptureUri);
                    }

                    // A copy is saved to the cache, and that copy is what submit uploads.
                    mImageFile = MiscUtils.saveBitmapToCache(getActivity(),
                            image);

                    showImage(mImageFile);
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                    showMessage(R.string.error_image_unreadable);
                } catch (IOException e) {
                    e.printStackTrace();
                    showMessage(R.string.error_image_unreadable);
                }
            }
        } else if (requestCode == Consts.REQUEST_CAMERA
                && resultCode == Activity.RESULT_OK) {
            // Relies on the Uri set in showCamera, or restored in onCreate if the fragment was
            // recreated while the camera was open.
            String path = mImageCaptureUri.getPath();
            mImageFile = new File(path);
            // Registers the new photo with the media scanner before compression replaces
            // mImageFile.
            MiscUtils.mediaScan(getActivity(), mImageCaptureUri);

            try {
                mImageFile = BitmapUtils.compressImage(getActivity(),
                        mImageFile.getAbsolutePath());
            } catch (IOException e) {
                e.printStackTrace();
            }

            showImage(mImageFile);
        } else if (requestCode == Consts.ACTIVITY_REQUEST_CITY
                && resultCode == Consts.ACTIVITY_RESULT_CITY) {
            mSelectCity = data.getParcelableExtra(Consts.KEY_CITY);
            buildCity(mSelectCity);

        }
    }

    private void showImage(File file) {
        // Uses the same size, crop and round transform as buildProfile, so a new pick looks like
        // the loaded avatar.
        ImageLoaderHelper
                .getInstance()
                .load(file)
                .resize(getResources().getDimensionPixelSize(
                        R.dimen.profile_avatar_large_width),
                        getResources().getDimensionPixelSize(
                                R.dimen.profile_avatar_large_height))
                .centerCrop().transform(new CircleTransformation())
                .into(mAvatar);
    }

}
