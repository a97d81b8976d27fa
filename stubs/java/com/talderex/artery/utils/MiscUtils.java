// Stand-in for the maker's push library helpers (com.talderex.artery.utils.MiscUtils).
package com.talderex.artery.utils;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

public class MiscUtils {
    private static final String PREFS_NAME = "artery";
    private static final String KEY_UUID = "uuid";

    /**
     * The id of this install: a random UUID made on the first call and kept in the app's
     * SharedPreferences, so later calls (and later launches) return the same id.
     */
    public static synchronized String generateUUID(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        String uuid = prefs.getString(KEY_UUID, null);
        if (uuid == null) {
            uuid = UUID.randomUUID().toString();
            prefs.edit().putString(KEY_UUID, uuid).commit();
        }
        return uuid;
    }
}
