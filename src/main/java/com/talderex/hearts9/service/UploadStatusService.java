/*
 * Publishes a post with several images in the background and tracks it in a progress notification.
 * A start intent carrying an UploadStatus reaches createStatus, which shows a 0-of-N notification
 * and queues a CreateStatusThread on a two-thread pool. The worker creates the post with the first
 * image, then uploads each further image to it, and posts success or failure for each index to the
 * main-thread Handler. The CallBack counts failures and feeds each step to updateNotification,
 * which chooses progress, done or partial-failure content.
 */
package com.talderex.hearts9.service;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.SystemClock;
import android.support.v4.app.NotificationCompat;

import com.talderex.hearts9.Consts;
import com.talderex.hearts9.R;
import com.talderex.hearts9.app.ContentDetailActivity;
import com.talderex.hearts9.model.Content;
import com.talderex.hearts9.model.UploadStatus;
import com.talderex.hearts9.toolbox.Ht9Request;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class UploadStatusService extends Service {

    /**
     * Intent extra that selects the work; when it is absent, handleIntent defaults to
     * WORKER_TYPE_CREATE_UPLOAD.
     */
    public static final String KEY_WORKER_TYPE = "WORKER_TYPE";
    public static final int WORKER_TYPE_CREATE_UPLOAD = 1;
    public static final int WORKER_TYPE_UPLOAD = 2;

    private static final String TAG = UploadStatusService.class.getSimpleName();
    /**
     * Created along with the service on the main thread, so each callback the worker posts runs
     * there, and the callback's fields are touched by one thread only.
     */
    private Handler mHandler = new Handler();
    private ExecutorService mExecutorService;
    private NotificationManager mNotificationManager;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // With two threads, at most two publishes run at once; later ones wait in the pool's
        // queue.
        mExecutorService = Executors.newFixedThreadPool(2);
        mNotificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        // A sticky restart after the process was killed brings a null intent and nothing to do.
        if (intent != null) {
            handleIntent(intent);
        }

        // The base implementation returns a sticky mode (START_STICKY unless the app targets a
        // very old API level), which is what allows the null-intent restart.
        return super.onStartCommand(intent, flags, startId);
    }

    protected void handleIntent(Intent intent) {
        int workType = intent.getIntExtra(KEY_WORKER_TYPE, WORKER_TYPE_CREATE_UPLOAD);

        if (workType == WORKER_TYPE_CREATE_UPLOAD) {

            UploadStatus uploadStatus = intent.getParcelableExtra(Consts.KEY_UPLOAD_STATUS);

            createStatus(uploadStatus);
        } else if (workType == WORKER_TYPE_UPLOAD) {

            Content content = intent.getParcelableExtra(Consts.KEY_CONTENT);

        }

    }

    private void createStatus(UploadStatus uploadStatus) {
        // Elapsed milliseconds truncated to int give each publish its own notification id, so
        // concurrent publishes show separately; the same id is later the PendingIntent request
        // code.
        final int id = (int) SystemClock.elapsedRealtime();
        // currentIndex -1 selects the initial branch: with 3 images this shows 0/3 and an empty
        // bar before any network work starts.
        updateNotification(id, -1, uploadStatus.images.size(), 0, null);

        CreateStatusThread thread = new CreateStatusThread(uploadStatus, mHandler, new CallBack() {
            // Latest post returned by the server, kept so that a later image failure can still
            // link to it.
            private Content content;

            @Override
            public void onSuccess(Content content, int total, int currentIndex) {
                this.content = content;
                updateNotification(id, currentIndex, total, failedCount, this.content);
            }

            // Counts only image failures after the post exists; a failure at index 0 never reaches
            // this counter.
            private int failedCount = 0;

            @Override
            public void onFailed(Throwable throwable, int total, int currentIndex) {
                // Index 0 is the post creation itself; when it fails the worker stops, so a final
                // failure notification replaces the progress one.
                if (currentIndex == 0) {
                    failedNotification(id);
                } else {
                    failedCount++;
                    updateNotification(id, currentIndex, total, failedCount, content);
                }
            }
        });

        mExecutorService.execute(thread);
    }

    protected void updateNotification(int id, int currentIndex, int total, int failedCount, Content content) {
        // Trace with total 3: -1 shows 0/3; indices 0 and 1 show 1/3 and 2/3 whether they
        // succeeded or failed; index 2 shows done if failedCount is 0, otherwise the partial
        // result, e.g. 2 uploaded and 1 failed.
        if (currentIndex == -1) {
            NotificationCompat.Builder builder = new NotificationCompat.Builder(this.getApplicationContext())
                    .setSmallIcon(R.drawable.ic_stats_notify)
                    .setContentTitle(getString(R.string.notification_title_publish))
                    .setContentText(getString(R.string.notification_content_publish_progress, 0, total))
                    .setProgress(total, 0, false);

            mNotificationManager.notify(id, builder.build());
        } else if (currentIndex < total - 1) {

            NotificationCompat.Builder builder = new NotificationCompat.Builder(this.getApplicationContext())
                    .setSmallIcon(R.drawable.ic_stats_notify)
                    .setContentTitle(getString(R.string.notification_title_publish))
                    .setContentText(getString(R.string.notification_content_publish_progress, currentIndex + 1, total))
                    .setProgress(total, currentIndex + 1, false);

            mNotificationManager.notify(id, builder.build());

        } else if (currentIndex == total - 1 && failedCount == 0) {
            // A tap opens the post's detail screen, and with no post there is no tap action; the
            // id as request code keeps intents from separate publishes apart, and
            // FLAG_CANCEL_CURRENT replaces an earlier intent under that code.
            PendingIntent pendingIntent = null;
            if (content != null) {
                Intent intent = new Intent(this.getApplicationContext(), ContentDetailActivity.class);
                intent.putExtra(Consts.KEY_CONTENT, content);

                pendingIntent = PendingIntent.getActivity(
                        this.getApplicationContext(), id, intent, PendingIntent.FLAG_CANCEL_CURRENT);
            }

            NotificationCompat.Builder builder = new NotificationCompat.Builder(this.getApplicationContext())
                    .setSmallIcon(R.drawable.ic_stats_notify)
                    .setContentTitle(getString(R.string.notification_title_publish_done))
                    .setAutoCancel(true);

            if (pendingIntent != null) {
                builder.setContentIntent(pendingIntent);
            }

            mNotificationManager.notify(id, builder.build());
        } else {
            // Reached at the last index once any image has failed; the text reports total minus
            // failedCount as uploaded, next to failedCount.
            PendingIntent pendingIntent = null;
            if (content != null) {
                Intent intent = new Intent(this.getApplicationContext(), ContentDetailActivity.class);
                intent.putExtra(Consts.KEY_CONTENT, content);

                pendingIntent = PendingIntent.getActivity(
                        this.getApplicationContext(), id, intent, PendingIntent.FLAG_CANCEL_CURRENT);
            }

            NotificationCompat.Builder builder = new NotificationCompat.Builder(this.getApplicationContext())
                    .setSmallIcon(R.drawable.ic_stats_notify)
                    .setContentTitle(getString(R.string.notification_title_publish_done))
                    .setContentText(getString(R.string.notification_content_publish_failed, total - failedCount, failedCount))
                    .setAutoCancel(true);

            if (pendingIntent != null) {
                builder.setContentIntent(pendingIntent);
            }

            mNotificationManager.notify(id, builder.build());
        }
    }

    /**
     * Called only when creating the post fails; it replaces the progress notification under the
     * same id with a fixed title, and auto-cancel clears it on tap.
     */
    protected void failedNotification(int id) {

        NotificationCompat.Builder builder = new NotificationCompat.Builder(this.getApplicationContext())
                .setSmallIcon(R.drawable.ic_stats_notify)
                .setContentTitle("失败")
                .setAutoCancel(true);

        mNotificationManager.notify(id, builder.build());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // shutdown lets queued and running publishes finish but accepts no new work.
        if (mExecutorService != null && !mExecutorService.isShutdown()) {
            mExecutorService.shutdown();
        }
    }

    /**
     * The pool runs this as a Runnable, so its own thread is never started here; it makes blocking
     * requests off the main thread and reports each step through the Handler.
     */
    public class CreateStatusThread extends Thread {
        private UploadStatus mUploadStatus;
        private Handler mHandler;
        private CallBack mCallBack;
        /**
         * Latest server copy of the post; each successful image upload replaces it with the
         * returned post.
         */
        private Content mContent;

        public CreateStatusThread(UploadStatus uploadStatus, Handler handler, CallBack callBack) {
            super("create_status");
            mUploadStatus = uploadStatus;
            mHandler = handler;
            mCallBack = callBack;
        }

        @Override
        public void run() {
            super.run();
            try {
                // The first image goes with the post itself; an empty image list makes get(0)
                // throw, and that is reported as a failure at index 0.
                mContent = Ht9Request.getInstance().createStatus(mUploadStatus.text, mUploadStatus.images.get(0), mUploadStatus.subjectId);
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (mCallBack != null) {
                            mCallBack.onSuccess(mContent, mUploadStatus.images.size(), 0);
                        }
                    }
                });
            } catch (final Exception e) {
                e.printStackTrace();

                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (mCallBack != null) {
                            mCallBack.onFailed(e, mUploadStatus.images.size(), 0);
                        }
                    }
                });
                // With no post there is nothing to attach further images to, so the image loop is
                // skipped.
                return;
            }

            if (mContent != null) {
                // Starts at 1 because image 0 went with the post; a failed image leaves mContent
                // unchanged and the loop goes on to the next image.
                for (int i = 1; i < mUploadStatus.images.size(); i++) {
                    try {
                        mContent = Ht9Request.getInstance().uploadImage(String.valueOf(mContent.id), mUploadStatus.images.get(i));
                        final int index = i;
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (mCallBack != null) {
                                    mCallBack.onSuccess(mContent, mUploadStatus.images.size(), index);
                                }
                            }
                        });
                    } catch (final Exception e) {
                        e.printStackTrace();
                        final int index = i;
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (mCallBack != null) {
                                    mCallBack.onFailed(e, mUploadStatus.images.size(), index);
                                }
                            }
                        });
                    }
                }
            }

        }
    }

    /**
     * Callbacks arrive on the Handler's thread; currentIndex is the image index, with 0 meaning
     * the post creation, and total is the image count.
     */
    public interface CallBack {
        void onSuccess(Content content, int total, int currentIndex);

        void onFailed(Throwable throwable, int total, int currentIndex);
    }
}
