/*
 * Drives the profile screens end to end under Robolectric, in native graphics mode so avatar
 * pixels can be read back. Each test signs in, opens a form, and feeds it camera, gallery or
 * city-list answers by handing the recorded start intents back through receiveResult. It then
 * submits and checks the user the active authenticator holds afterwards. The helpers build on each
 * other: camera opens the picture source chooser and taps its camera entry, chooser looks that
 * dialog up under the form fragment by its tag, and photos uses both to check an unreadable photo
 * and a photo answered across a recreation. The tests that open the chooser call
 * Pictures.installCameraAndGallery first.
 */
package com.talderex.hearts9;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.talderex.hearts9.app.ChangeProfileActivity;
import com.talderex.hearts9.app.CitiesActivity;
import com.talderex.hearts9.app.LoginActivity;
import com.talderex.hearts9.app.MainActivity;
import com.talderex.hearts9.app.SettingsActivity;
import com.talderex.hearts9.model.City;
import com.talderex.hearts9.model.User;
import com.talderex.hearts9.toolbox.Ht9Request;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.InputStream;
import java.net.URL;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Native graphics mode makes Bitmap.getPixel return the colours actually drawn, which the avatar
 * and badge checks depend on.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ProfileTest extends AppTestSupport {

    @Test
    public void editProfileWithCameraAvatarAndCity() throws Exception {
        Pictures.installCameraAndGallery();
        signInToFeed("xiaoyu", "xiaoyu123");
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        settings.findViewById(R.id.settings_change_profile).performClick();
        // follow turns what the settings screen started into a running activity, so the cast holds
        // only if the tap opened ChangeProfileActivity.
        ChangeProfileActivity form = (ChangeProfileActivity) follow(settings);
        EditText name = (EditText) form.findViewById(R.id.input_nick_name);
        // The form opens prefilled with the signed-in user's stored nickname and city.
        assertEquals("林小雨", name.getText().toString());
        assertEquals("北京", ((TextView) form.findViewById(R.id.city)).getText().toString());

        // Avatar from the camera: the camera writes its photo where the app asked.
        ShadowActivity.IntentForResult camera = camera(form);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        // The photo is written to the path of the EXTRA_OUTPUT uri, so the form must have asked
        // for a file uri whose path names a real file.
        Uri output = camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        Pictures.writeJpeg(new File(output.getPath()), Color.RED);
        // The result data is null, so the form has to read the photo from the file it named rather
        // than from the returned intent.
        shadowOf(form).receiveResult(camera.intent, Activity.RESULT_OK, null);
        ImageView avatar = (ImageView) form.findViewById(R.id.avatar);
        Bitmap round = Pictures.shownBitmap(avatar);
        // Pixel (0, 0) is a corner outside the round crop, so alpha 0 shows the avatar was cut to
        // a circle, while the centre keeps the photo's red above 200.
        assertEquals(0, Color.alpha(round.getPixel(0, 0)));
        assertTrue(Color.red(round.getPixel(round.getWidth() / 2, round.getHeight() / 2)) > 200);

        // City from the city list.
        form.findViewById(R.id.city_area).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(form).getNextStartedActivityForResult();
        // The list is built from the very intent the form started, so it receives the same extras.
        CitiesActivity cities = Robolectric.buildActivity(CitiesActivity.class, pick.intent).setup().get();
        ListView list = (ListView) cities.findViewById(R.id.list);
        // More than one row means cities have arrived from the server, not just the list's initial
        // content.
        idleUntil(() -> list.getAdapter().getCount() > 1);
        // The fifth row is tapped; the asserts below expect that row to be the city 杭州 and the
        // list to answer with result code 1112.
        shadowOf(list).performItemClick(4);
        assertEquals(1112, shadowOf(cities).getResultCode());
        // Hands the list's result intent to the form, as the framework would when the list
        // finishes.
        shadowOf(form).receiveResult(pick.intent, 1112, shadowOf(cities).getResultIntent());
        assertEquals("杭州", ((TextView) form.findViewById(R.id.city)).getText().toString());

        name.setText("小雨");
        form.findViewById(R.id.submit).performClick();
        // Saving is asynchronous, and the form finishes only once the save has completed.
        idleUntil(form::isFinishing);
        assertEquals(1108, shadowOf(form).getResultCode());
        // The saved user is read back from the authenticator, which shows that the form updated
        // the stored profile and not only its views.
        User saved = app().getActiveAuthenticator().getUserInfo();
        assertEquals("小雨", saved.name);
        assertEquals("杭州", saved.city.name);
        assertNotNull(saved.avatar);
        // The avatar URL is fetched, and its first byte must be 0xff, the start of a JPEG marker,
        // so the uploaded image bytes were stored.
        try (InputStream in = new URL(saved.avatar).openStream()) {
            assertTrue(in.read() == 0xff);
        }
    }

    @Test
    public void theChooserAndTheCameraOutliveRecreatingTheFormAndAnUnreadablePhotoIsReported() throws Exception {
        Pictures.installCameraAndGallery();
        signInToFeed("chenmo", "chenmo123");
        ActivityController<ChangeProfileActivity> controller =
                Robolectric.buildActivity(ChangeProfileActivity.class).setup();
        controller.get().findViewById(R.id.choose_avatar).performClick();
        // chooser fails unless the dialog is showing.
        chooser(controller.get());
        // recreate destroys and rebuilds the activity; the next line expects the chooser to come
        // back under the new form fragment.
        controller.recreate();
        // Dismissed so that photos can open the chooser afresh on the recreated screen.
        chooser(controller.get()).dismiss();
        photos(controller);
    }

    @Test
    public void firstSignInAsksForTheProfileOverTheFeed() throws Exception {
        Pictures.installCameraAndGallery();
        ActivityController<LoginActivity> controller = Robolectric.buildActivity(LoginActivity.class).setup();
        LoginActivity login = controller.get();
        ((EditText) login.findViewById(R.id.input_account)).setText("xinren");
        ((EditText) login.findViewById(R.id.input_password)).setText("xinren123");
        login.findViewById(R.id.sign_in).performClick();
        // Sign-in is asynchronous and sets the active authenticator when it succeeds.
        idleUntil(() -> app().getActiveAuthenticator() != null);
        // The feed starts first, then the sign-in screen comes back over it (latest first here).
        Intent front = shadowOf(login).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
        assertEquals(LoginActivity.class.getName(), front.getComponent().getClassName());
        // REORDER_TO_FRONT brings the existing sign-in screen forward instead of stacking a new
        // one.
        assertTrue((front.getFlags() & Intent.FLAG_ACTIVITY_REORDER_TO_FRONT) != 0);
        // The login fields are hidden and the profile form takes their place, with the submit
        // button labelled 完成.
        assertEquals(View.GONE, login.findViewById(R.id.login_form).getVisibility());
        Button submit = (Button) login.findViewById(R.id.submit);
        assertEquals("完成", submit.getText().toString());

        // Avatar from the gallery, which answers with the picked image's uri.
        login.findViewById(R.id.choose_avatar).performClick();
        chooser(login).getDialog().findViewById(R.id.show_gallery).performClick();
        ShadowActivity.IntentForResult gallery = shadowOf(login).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, gallery.intent.getAction());
        File picked = Pictures.writeJpeg(new File(login.getCacheDir(), "picked.jpg"), Color.BLUE);
        // The gallery answers with the picked file's uri as the result data, which the form loads
        // as the avatar.
        shadowOf(login).receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        Bitmap round = Pictures.shownBitmap((ImageView) login.findViewById(R.id.avatar));
        assertTrue(Color.blue(round.getPixel(round.getWidth() / 2, round.getHeight() / 2)) > 200);

        // photos replaces the gallery avatar with a green camera photo and returns the recreated
        // screen, so the fields are filled on that new instance.
        LoginActivity form = photos(controller);
        ((EditText) form.findViewById(R.id.input_nick_name)).setText("新来的");
        ((Spinner) form.findViewById(R.id.selector_gender)).setSelection(2);
        form.findViewById(R.id.submit).performClick();
        idleUntil(form::isFinishing);
        assertEquals(1108, shadowOf(form).getResultCode());
        User saved = app().getActiveAuthenticator().getUserInfo();
        // updatedProfile marks that this first-time profile has been filled in.
        assertTrue(saved.updatedProfile);
        assertEquals("新来的", saved.name);
        assertEquals("F", saved.gender);
        assertNotNull(saved.avatar);
    }

    @Test
    public void tooLongNicknameIsRefused() throws Exception {
        signInToFeed("chenmo", "chenmo123");
        ChangeProfileActivity form = Robolectric.buildActivity(ChangeProfileActivity.class).setup().get();
        ((EditText) form.findViewById(R.id.input_nick_name)).setText("一二三四五六七八九十一二三四五");
        form.findViewById(R.id.submit).performClick();
        assertEquals(form.getString(R.string.error_name_too_long), lastToast());
        // A refused nickname keeps the form open, and the stored name stays as it was.
        assertFalse(form.isFinishing());
        assertEquals("陈默", app().getActiveAuthenticator().getUserInfo().name);
    }

    @Test
    public void cityListOffersRetryWhenLoadFails() throws Exception {
        signInToFeed("yifan", "yifan123");
        // The session is gone for a moment: the server refuses the load.
        Ht9Request.getInstance().setAuthenticator(null);
        CitiesActivity cities = Robolectric.buildActivity(CitiesActivity.class).setup().get();
        ListView list = (ListView) cities.findViewById(R.id.list);
        // Waits until the footer shows a visible text, which happens once the refused load has
        // failed.
        idleUntil(() -> footerText(list) != null);
        TextView retry = footerText(list);
        assertEquals(cities.getString(R.string.retry), retry.getText().toString());
        // Restores the session before the retry so the second load succeeds.
        Ht9Request.getInstance().setAuthenticator(app().getActiveAuthenticator());
        retry.performClick();
        idleUntil(() -> list.getAdapter().getCount() == 6);
        // The retried load also stored six cities in the local runtime table.
        assertEquals(6, cities.getHelper().getCityRuntimeDao().countOf());
        assertEquals("北京", ((City) list.getItemAtPosition(0)).name);
    }

    /** The text the list's footer shows, if it shows one. */
    private static TextView footerText(ListView list) {
        // Treats the adapter's last position as the footer and builds its view. It returns the
        // first visible TextView child, or null while none shows. The cast throws if that last row
        // is not a ViewGroup.
        ViewGroup footer = (ViewGroup) list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list);
        for (int i = 0; i < footer.getChildCount(); i++) {
            if (footer.getChildAt(i) instanceof TextView && footer.getChildAt(i).getVisibility() == View.VISIBLE) {
                return (TextView) footer.getChildAt(i);
            }
        }
        return null;
    }

    /**
     * On the form of the controller's screen: a photo that is gone by the submit is reported and
     * leaves no dialog showing; a photo taken while the screen is recreated becomes the avatar.
     * Returns the recreated screen.
     */
    private static <T extends Activity> T photos(ActivityController<T> controller) throws Exception {
        T form = controller.get();
        ShadowActivity.IntentForResult gone = camera(form);
        // The camera answers first, and only then is its file deleted, so the photo disappears
        // between the answer and the submit.
        shadowOf(form).receiveResult(gone.intent, Activity.RESULT_OK, null);
        new File(((Uri) gone.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()).delete();
        form.findViewById(R.id.submit).performClick();
        // Submitting with a photo that can no longer be read shows this toast.
        assertEquals(form.getString(R.string.error_image_unreadable), lastToast());
        // Any dialog shown during the submit must be closed again, and the form must stay open.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(form.isFinishing());

        ShadowActivity.IntentForResult camera = camera(form);
        Uri output = camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The green photo is written before the recreation, so the result reaches a screen that
        // never started the camera.
        Pictures.writeJpeg(new File(output.getPath()), Color.GREEN);
        controller.recreate();
        // The recreated activity's shadow has no record of the camera start, so the result is
        // delivered directly with the original request code instead of through receiveResult.
        shadowOf(controller.get()).callOnActivityResult(camera.requestCode, Activity.RESULT_OK, null);
        ImageView avatar = (ImageView) controller.get().findViewById(R.id.avatar);
        // The photo is decoded and shown asynchronously, so this polls until the avatar centre
        // turns green.
        idleUntil(() -> {
            Bitmap shown = Pictures.shownBitmap(avatar);
            return Color.green(shown.getPixel(shown.getWidth() / 2, shown.getHeight() / 2)) > 200;
        });
        return controller.get();
    }

    /** Takes the camera from the form's picture source chooser; returns the camera's start. */
    private static ShadowActivity.IntentForResult camera(Activity form) throws Exception {
        form.findViewById(R.id.choose_avatar).performClick();
        chooser(form).getDialog().findViewById(R.id.show_camera).performClick();
        // The camera is the latest start made for a result, so this returns its intent and request
        // code.
        return shadowOf(form).getNextStartedActivityForResult();
    }

    /** The picture source chooser, once the form on the screen shows it. */
    private static DialogFragment chooser(Activity activity) throws Exception {
        // The form is the fragment in R.id.container, and the chooser is a dialog fragment in that
        // form's child fragment manager, tagged select_image.
        Fragment form = ((FragmentActivity) activity).getSupportFragmentManager().findFragmentById(R.id.container);
        return shown(form.getChildFragmentManager(), "select_image");
    }
}
