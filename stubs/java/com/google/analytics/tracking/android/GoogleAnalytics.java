// Stand-in for Google Analytics v3's entry point (com.google.analytics.tracking.android.GoogleAnalytics).
package com.google.analytics.tracking.android;

import android.content.Context;

/**
 * Hands out trackers. They send nothing.
 */
public class GoogleAnalytics {
    private static GoogleAnalytics sInstance;

    private GoogleAnalytics() {
    }

    public static synchronized GoogleAnalytics getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new GoogleAnalytics();
        }
        return sInstance;
    }

    public Tracker getTracker(String trackingId) {
        // This ignores the id and never caches, unlike v3's per-id trackers.
        return new Tracker();
    }

    public void setDefaultTracker(Tracker tracker) {
    }
}
