/*
 * Installs a downloaded package when the system reports a finished download: the receiver keeps
 * the download id it was built with, asks the download manager for that download's file URI, and
 * when one comes back opens the package installer on it.
 */
package com.talderex.hearts9.receiver;

import android.annotation.TargetApi;
import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;

public class DownloadReceiver extends BroadcastReceiver {

    private static final String TAG = DownloadReceiver.class.getName();

    /**
     * Download id looked up on every completion broadcast; the broadcast's own id extra is never
     * compared, so any finished download triggers this lookup.
     */
    private long id;

    public DownloadReceiver(long id) {
        this.id = id;
    }

    @Override
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public void onReceive(Context context, Intent intent) {
        if (intent.getAction() != null
                && intent.getAction().equals(DownloadManager.ACTION_DOWNLOAD_COMPLETE)) {

            DownloadManager downloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);

            try {
                Uri uri = downloadManager.getUriForDownloadedFile(id);
                if (uri != null) {
                    // Hand the downloaded package to the system installer.
                    Intent installIntent = new Intent(Intent.ACTION_INSTALL_PACKAGE);

                    installIntent.setDataAndType(uri, "application/vnd.android.package-archive");
                    // Needed because the activity is started from a receiver context, which has no
                    // activity task of its own.
                    installIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(installIntent);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
