// Stand-in for the maker's push client (com.talderex.artery.ArteryClient); there is no push server here.
package com.talderex.artery;

import android.content.Context;

/**
 * The push client. It connects to nothing.
 */
public class ArteryClient {

    public static void start(Context context) {
    }

    public static void setDebug(Context context, boolean debug) {
    }
}
