// Stand-in for the Umeng analytics SDK (com.umeng.analytics.MobclickAgent); it records nothing.
package com.umeng.analytics;

import android.content.Context;

/**
 * Usage statistics. Every call is accepted and dropped.
 */
public class MobclickAgent {

    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }

    /**
     * @param label may be null
     */
    public static void onEvent(Context context, String eventId, String label) {
    }
}
