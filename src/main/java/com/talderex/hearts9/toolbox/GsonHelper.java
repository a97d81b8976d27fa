/*
 * Lazily creates one shared Gson that writes null fields and prefixes its output with a
 * non-executable marker; setGson replaces it for all later callers.
 */
package com.talderex.hearts9.toolbox;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

public class GsonHelper {
    private static Gson DefaultGson;

    public static Gson getInstance() {
        if (null == DefaultGson)
            DefaultGson = new GsonBuilder().serializeNulls().generateNonExecutableJson().create();
        return DefaultGson;
    }

    public static void setGson(Gson gson) {
        DefaultGson = gson;
    }
}
