// Stand-in for Google Analytics v3's tracker (com.google.analytics.tracking.android.Tracker); it sends nothing.
package com.google.analytics.tracking.android;

import java.util.Map;

/**
 * Sends hits to one analytics property. Hits are dropped.
 */
public class Tracker {

    public void set(String key, String value) {
    }

    public void send(Map<String, String> params) {
    }
}
