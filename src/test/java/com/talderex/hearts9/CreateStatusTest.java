/*
 * Drives the status composer end to end: a signed-in user writes text, adds one image from the
 * camera and one from the gallery, picks a subject tag, and publishes. Publishing finishes the
 * screen and starts the upload service, whose notification changes from the publishing title to
 * the done title. The done notification's intent then carries the new content to its detail
 * screen. Pictures.installCameraAndGallery must run first, so that the camera and gallery intents
 * resolve.
 */
package com.talderex.hearts9;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.app.DialogFragment;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talderex.hearts9.app.ContentDetailActivity;
import com.talderex.hearts9.app.CreateStatusActivity;
import com.talderex.hearts9.app.MainActivity;
import com.talderex.hearts9.model.Content;
import com.talderex.hearts9.service.UploadStatusService;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Real text measures, so that a tag cell too narrow for its name shows as such. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CreateStatusTest extends AppTestSupport {

    @Test
    public void publishStatusWithTwoImagesAndTag() throws Exception {
        Pictures.installCameraAndGallery();
        MainActivity main = signInToFeed("xiaoyu", "xiaoyu123");
        shadowOf(main).clickMenuItem(R.id.action_create_status);
        CreateStatusActivity compose = (CreateStatusActivity) follow(main);
        ((EditText) compose.findViewById(R.id.input_status)).setText("雨后的天空");

        compose.findViewById(R.id.add_image).performClick();
        shown(compose.getSupportFragmentManager(), "select_image").getDialog().findViewById(R.id.show_camera).performClick();
        // The camera intent names the file it must write through EXTRA_OUTPUT. The test writes a
        // red JPEG there and reports RESULT_OK with no data, as a camera does when it is given an
        // output file.
        ShadowActivity.IntentForResult camera = shadowOf(compose).getNextStartedActivityForResult();
        Uri output = camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        Pictures.writeJpeg(new File(output.getPath()), Color.RED);
        shadowOf(compose).receiveResult(camera.intent, Activity.RESULT_OK, null);

        compose.findViewById(R.id.add_image).performClick();
        shown(compose.getSupportFragmentManager(), "select_image").getDialog().findViewById(R.id.show_gallery).performClick();
        ShadowActivity.IntentForResult gallery = shadowOf(compose).getNextStartedActivityForResult();
        // The gallery instead answers with data whose uri points at a blue JPEG in the cache dir.
        File picked = Pictures.writeJpeg(new File(compose.getCacheDir(), "picked.jpg"), Color.BLUE);
        shadowOf(compose).receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        // One child per added image: the camera image plus the gallery image gives 2.
        assertEquals(2, ((LinearLayout) compose.findViewById(R.id.status_images)).getChildCount());

        // Subject tag: the dialog lists the interest subjects and keeps them in the Subject table.
        TextView chooseTag = (TextView) compose.findViewById(R.id.choose_tag);
        chooseTag.performClick();
        DialogFragment tags = shown(compose.getSupportFragmentManager(), "choose_tag");
        GridView grid = (GridView) tags.getDialog().findViewById(R.id.subject_grid);
        // The grid fills once the subjects have loaded: 6 cells, and the same 6 rows stored in the
        // Subject table.
        idleUntil(() -> grid.getChildCount() == 6);
        assertEquals(6, compose.getHelper().getSubjectRuntimeDao().countOf());
        // Each cell shows its tag's whole name on one line.
        TextView first = (TextView) grid.getChildAt(0).findViewById(R.id.subject_tag);
        // The measured width of the first tag's text must fit the cell's inner width, that is its
        // width minus its left and right padding; native graphics mode makes this measurement
        // real.
        assertTrue(first.getPaint().measureText(first.getText().toString())
                <= first.getWidth() - first.getTotalPaddingLeft() - first.getTotalPaddingRight());
        // Tapping the second cell sets its name as the chosen tag shown on the composer.
        grid.getChildAt(1).findViewById(R.id.subject_tag).performClick();
        assertEquals("旅行", chooseTag.getText().toString());

        shadowOf(compose).clickMenuItem(R.id.action_publish_status);
        assertTrue(compose.isFinishing());
        Intent start = shadowOf(compose).getNextStartedService();
        // Starts the service with the intent the composer sent, with flags 0 and start id 1.
        Robolectric.buildService(UploadStatusService.class, start).create().startCommand(0, 1);
        NotificationManager notifications = (NotificationManager) compose.getSystemService(Context.NOTIFICATION_SERVICE);
        // Right after the start, the first notification carries the publishing title. The wait
        // below then needs exactly one notification, now with the done title, so the done state
        // replaces the publishing one rather than adding a second.
        assertEquals(compose.getString(R.string.notification_title_publish),
                shadowOf(shadowOf(notifications).getAllNotifications().get(0)).getContentTitle());
        idleUntil(() -> shadowOf(notifications).getAllNotifications().size() == 1
                && compose.getString(R.string.notification_title_publish_done).equals(
                shadowOf(shadowOf(notifications).getAllNotifications().get(0)).getContentTitle()));

        // A tap on "published" opens the new content, with its text, both images and the tag.
        Notification done = shadowOf(notifications).getAllNotifications().get(0);
        Intent open = shadowOf(done.contentIntent).getSavedIntent();
        Content content = open.getParcelableExtra(Consts.KEY_CONTENT);
        assertEquals(ContentDetailActivity.class.getName(), open.getComponent().getClassName());
        // Three blocks, the first of which holds the status text.
        assertEquals(3, content.blocks.size());
        assertEquals("雨后的天空", content.blocks.get(0).content);
        assertEquals("旅行", content.subjects.get(0).name);
        // Opening the intent as given shows the text once the detail screen has loaded.
        ContentDetailActivity detail = Robolectric.buildActivity(ContentDetailActivity.class, open).setup().get();
        idleUntil(() -> findText(detail.getWindow().getDecorView(), "雨后的天空") != null);

        // A sticky restart after the process was killed brings no intent.
        Robolectric.buildService(UploadStatusService.class).create().get().onStartCommand(null, 0, 2);
    }
}
