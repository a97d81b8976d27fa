// Stand-in for the maker's statistics library (com.talderex.amonsul.MobileStat); it records nothing.
package com.talderex.amonsul;

import android.content.Context;

/**
 * Usage statistics. Every call is accepted and dropped.
 */
public class MobileStat {

    public static void init(Context context) {
    }

    public static void initWithInfo(Context context, int userId) {
    }

    public static void unBind(Context context) {
    }

    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }

    /**
     * @param label may be null
     */
    public static void onEvent(Context context, String action, String label) {
    }
}
