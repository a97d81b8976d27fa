// Stand-in for Google Analytics v3's hit builder (com.google.analytics.tracking.android.MapBuilder).
package com.google.analytics.tracking.android;

import java.util.HashMap;
import java.util.Map;

/**
 * Builds the parameter map of one hit.
 */
public class MapBuilder {
    private final Map<String, String> mMap = new HashMap<String, String>();

    /**
     * Private here, unlike v3's public set, so callers cannot add fields such as the screen name.
     */
    private MapBuilder set(String key, String value) {
        if (value != null) {
            mMap.put(key, value);
        }
        return this;
    }

    /** A screen view hit. */
    public static MapBuilder createAppView() {
        return new MapBuilder().set("&t", "appview");
    }

    /** An event hit; label and value may be null. */
    public static MapBuilder createEvent(String category, String action, String label, Long value) {
        return new MapBuilder().set("&t", "event").set("&ec", category).set("&ea", action).set("&el", label)
                .set("&ev", value == null ? null : value.toString());
    }

    public Map<String, String> build() {
        return new HashMap<String, String>(mMap);
    }
}
