// Stand-in for Google Analytics v3's hit dispatcher (com.google.analytics.tracking.android.GAServiceManager).
package com.google.analytics.tracking.android;

/**
 * Dispatches hits. There is nothing to dispatch here.
 */
public class GAServiceManager {
    private static GAServiceManager sInstance;

    private GAServiceManager() {
    }

    public static synchronized GAServiceManager getInstance() {
        if (sInstance == null) {
            sInstance = new GAServiceManager();
        }
        return sInstance;
    }
}
