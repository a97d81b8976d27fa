// Stand-in for the Umeng update SDK's entry point (com.umeng.update.UmengUpdateAgent).
package com.umeng.update;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * The update check. There is no update service here, so a check answers "no update" unless a
 * test has set a response with {@link #setTestResponse(UpdateResponse)}.
 */
public class UmengUpdateAgent {
    /** Status for "a newer version exists". */
    private static final int STATUS_YES = 0;
    /** Status for "no newer version". */
    private static final int STATUS_NO = 1;

    private static UmengUpdateListener sListener;
    private static UpdateResponse sTestResponse;

    /** Nothing is downloaded here, so the network type does not matter. */
    public static void setUpdateOnlyWifi(boolean updateOnlyWifi) {
    }

    /** There is no built-in dialog; answers always go to the listener. */
    public static void setUpdateAutoPopup(boolean updateAutoPopup) {
    }

    public static void setUpdateListener(UmengUpdateListener listener) {
        sListener = listener;
    }

    /**
     * Starts a check. The answer reaches the listener later on the main thread, so a listener
     * set right after this call still gets it.
     */
    public static void update(Context context) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                UmengUpdateListener listener = sListener;
                if (listener == null) {
                    return;
                }
                UpdateResponse response = sTestResponse;
                if (response != null) {
                    listener.onUpdateReturned(STATUS_YES, response);
                } else {
                    listener.onUpdateReturned(STATUS_NO, null);
                }
            }
        });
    }

    /**
     * For tests only: the response that later checks answer with (status 0) until it is set
     * again; null, the default, means no update.
     */
    public static void setTestResponse(UpdateResponse response) {
        // The Umeng SDK has no such hook; only this stub answers with a preset response.
        sTestResponse = response;
    }
}
