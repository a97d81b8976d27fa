// Stand-in for Google Analytics v3's EasyTracker (com.google.analytics.tracking.android.EasyTracker); it records nothing.
package com.google.analytics.tracking.android;

import android.app.Activity;
import android.content.Context;

/**
 * The app-wide tracker that also follows activity starts and stops.
 */
public class EasyTracker extends Tracker {
    private static EasyTracker sInstance;

    private EasyTracker() {
    }

    public static synchronized EasyTracker getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new EasyTracker();
        }
        return sInstance;
    }

    /**
     * Google Analytics v3 sends a screen-view hit here; this stub sends none.
     */
    public void activityStart(Activity activity) {
    }

    public void activityStop(Activity activity) {
    }
}
