/*
 * Checks push delivery and the update check by playing the outside parties. push builds the nested
 * JSON the message receiver reads and broadcasts it, and the update tests set a canned response on
 * the update agent before a screen starts. Every broadcast is followed by idling the main looper
 * so that receivers and posted work finish before the asserts. The After hook clears the canned
 * response so no later test sees an update.
 */
package com.talderex.hearts9;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DownloadManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;

import com.talderex.hearts9.app.LoginActivity;
import com.talderex.hearts9.app.MainActivity;
import com.talderex.hearts9.app.NotificationActivity;
import com.umeng.update.UmengUpdateAgent;
import com.umeng.update.UpdateResponse;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Push messages and the update check.
 */
public class PushAndUpdateTest extends AppTestSupport {

    @After
    public void noUpdate() {
        UmengUpdateAgent.setTestResponse(null);
    }

    /** Delivers a message as the push client does. */
    private static void push(JSONObject body) throws Exception {
        // The body is serialised into the payload string, which sits under a message object, which
        // is itself serialised into the extra_message string; the receiver has to unwrap all three
        // levels.
        String payload = new JSONObject().put("body", body).toString();
        Intent intent = new Intent("com.talderex.artery.action.MESSAGE_RECEIVE");
        intent.putExtra("extra_message", new JSONObject().put("message",
                new JSONObject().put("payload", payload)).toString());
        app().sendBroadcast(intent);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void pushMessageShowsANotificationThatOpensTheList() throws Exception {
        signInToFeed("xiaoyu", "xiaoyu123");
        NotificationManager manager = (NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE);
        push(new JSONObject().put("message", "陈默喜欢了你的状态"));
        // The notification is expected under id 1024, with the app name as its title.
        Notification shown = shadowOf(manager).getNotification(1024);
        assertEquals("心动9", shown.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("陈默喜欢了你的状态", shown.extras.getCharSequence(Notification.EXTRA_TEXT).toString());

        // A message without text still shows, in place of the last one.
        push(new JSONObject());
        // A second message reuses the same id, so it replaces the first and the count stays at
        // one.
        assertEquals(1, shadowOf(manager).size());
        shown = shadowOf(manager).getNotification(1024);
        assertNull(shown.extras.getCharSequence(Notification.EXTRA_TEXT));
        // One with no "message" object shows nothing.
        app().sendBroadcast(new Intent("com.talderex.artery.action.MESSAGE_RECEIVE").putExtra("extra_message", "{}"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, shadowOf(manager).size());

        // Sending the content intent starts an activity, which Robolectric records on the
        // application's shadow.
        shown.contentIntent.send();
        Intent tapped = shadowOf(app()).getNextStartedActivity();
        Activity screen = Robolectric.buildActivity(NotificationActivity.class, tapped).setup().get();
        ListView list = (ListView) screen.findViewById(R.id.notification_list);
        idleUntil(() -> list.getCount() == 4 + 1);
    }

    @Test
    public void anUpdateAnsweredAfterTheScreenLeftForSignInShowsNoDialog() throws Exception {
        // An empty response is enough to trigger the update check's answer.
        UmengUpdateAgent.setTestResponse(new UpdateResponse());
        // Without an account the launcher finishes at once, so it is already leaving when the
        // update answer arrives on the next idle.
        assertTrue(Robolectric.buildActivity(MainActivity.class).setup().get().isFinishing());
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void updateIsDownloadedAndHandedToTheInstaller() throws Exception {
        UpdateResponse update = new UpdateResponse();
        update.version = "1.1";
        update.updateLog = "修复了一些问题";
        // The package path points at the local test server.
        update.path = "http://127.0.0.1:8790/hearts9-1.1.apk";
        UmengUpdateAgent.setTestResponse(update);
        Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("发现新版本", shadowOf(dialog).getTitle().toString());
        assertEquals("修复了一些问题", shadowOf(dialog).getMessage().toString());

        // In this dialog the negative button is the one that starts the download.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        DownloadManager downloads = (DownloadManager) app().getSystemService(Context.DOWNLOAD_SERVICE);
        assertEquals(1, shadowOf(downloads).getRequestCount());
        // The stand-in download manager numbers its downloads from 0.
        DownloadManager.Request request = shadowOf(downloads).getRequest(0);
        assertEquals(update.path, shadowOf(request).getUri().toString());
        assertEquals("心动9 1.1", shadowOf(request).getTitle().toString());
        // The file is named after the version and saved in the Download directory.
        assertTrue(shadowOf(request).getDestination().toString().endsWith("/Download/hearts9.1.1.apk"));

        // The completion broadcast carries download id 0, the id of the single request above.
        Intent complete = new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE)
                .putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, 0L);
        // A failed download installs nothing.
        shadowOf(request).setStatus(DownloadManager.STATUS_FAILED);
        app().sendBroadcast(complete);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(login).getNextStartedActivity());

        shadowOf(request).setStatus(DownloadManager.STATUS_SUCCESSFUL);
        app().sendBroadcast(complete);
        shadowOf(Looper.getMainLooper()).idle();
        Intent install = shadowOf(login).getNextStartedActivity();
        assertEquals(Intent.ACTION_INSTALL_PACKAGE, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The installer gets the uri the download manager gives for the downloaded file, typed as
        // an Android package.
        assertEquals(downloads.getUriForDownloadedFile(0), install.getData());
    }
}
