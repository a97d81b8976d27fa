/*
 * Turns push message broadcasts into a status-bar notification. onReceive keeps only the message
 * action, pulls the text out of a JSON envelope nested inside a JSON string, and hands it to
 * showNotification. showNotification posts it under one fixed id, with a tap action that opens
 * NotificationActivity.
 */
package com.talderex.hearts9.receiver;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;

import com.talderex.hearts9.R;
import com.talderex.hearts9.app.NotificationActivity;

import org.json.JSONException;
import org.json.JSONObject;

public class MessageReceiver extends BroadcastReceiver {

    private static final String TAG = MessageReceiver.class.getSimpleName();

    private NotificationManager mNotificationManager;


    @Override
    public void onReceive(Context context, Intent intent) {
        // Fetched on the first broadcast and reused for later ones received by the same instance.
        if (mNotificationManager == null) {
            mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        }

        String action = intent.getAction();
        if (action != null && TextUtils.equals(action, "com.talderex.artery.action.MESSAGE_RECEIVE")) {
            String message = intent.getStringExtra("extra_message");
            if (message != null) {
                try {
                    JSONObject messageObject = new JSONObject(message);
                    // getJSONObject throws when "message" is missing, which lands in the catch;
                    // payload is JSON inside a string, e.g.
                    // {"message":{"payload":"{\"body\":{\"message\":\"hi\"}}"}} yields the text
                    // hi.
                    String payload = messageObject.getJSONObject("message").optString("payload");
                    if (!TextUtils.isEmpty(payload)) {
                        JSONObject bodyObject = new JSONObject(payload).optJSONObject("body");

                        String msg = null;
                        if (bodyObject != null) {
                            // A body without a message key still posts a notification, only with
                            // no content text.
                            msg = bodyObject.optString("message", null);
                            showNotification(context, msg);
                        }

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    protected void showNotification(Context context, String message) {
        Intent intent = new Intent(context.getApplicationContext(), NotificationActivity.class);

        PendingIntent pendingIntent = PendingIntent.getActivity(
                context.getApplicationContext(), 0, intent, PendingIntent.FLAG_CANCEL_CURRENT);

        NotificationCompat.Builder builder = new NotificationCompat.Builder(context)
                .setSmallIcon(R.drawable.ic_stats_notify)
                .setContentTitle(context.getString(R.string.app_name))
                .setOnlyAlertOnce(true)
                .setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION))
                .setContentText(message)
                .setAutoCancel(true);

        if (pendingIntent != null) {
            builder.setContentIntent(pendingIntent);
        }

        // The fixed id makes each new message overwrite the previous notification;
        // setOnlyAlertOnce keeps the sound from playing again while one is still showing.
        mNotificationManager.notify(1024, builder.build());
    }
}
