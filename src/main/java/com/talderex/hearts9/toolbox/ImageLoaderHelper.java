/*
 * Holds one Picasso instance that init builds with an LRU memory cache sized from the app's memory
 * class; getInstance throws until init has run.
 */
package com.talderex.hearts9.toolbox;

import android.annotation.TargetApi;
import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.Build;

import com.squareup.picasso.LruCache;
import com.squareup.picasso.Picasso;

public class ImageLoaderHelper {
    static Picasso singleton = null;

    public static Picasso getInstance() {
        if (null == singleton)
            throw new NullPointerException("please call ImageLoader in Application");
        else
            return singleton;
    }

    public static void init(Context context) {
        singleton = new Picasso.Builder(context)
                .memoryCache(new LruCache(calculateMemoryCacheSize(context)))
                .build();
    }

    static int calculateMemoryCacheSize(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);

        boolean largeHeap = (context.getApplicationInfo().flags & ApplicationInfo.FLAG_LARGE_HEAP) != 0;
        // The memory class is in megabytes and the cache gets a fifth of it in bytes, so 64 gives
        // 1024 * 1024 * 64 / 5 = 13421772.
        int memoryClass = am.getMemoryClass();
        // The large-heap class is used only when the manifest flag is set and the API level is 11
        // or higher; otherwise the standard class applies.
        if (largeHeap && Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            memoryClass = LargeMemory.getLargeMemoryClass(am);
        }
        // 20% of the available RAM
        return 1024 * 1024 * memoryClass / 5;
    }

    /**
     * Keeps the API 11 call in its own class so that it is reached only behind the version check.
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    private static class LargeMemory {
        static int getLargeMemoryClass(ActivityManager am) {
            return am.getLargeMemoryClass();
        }
    }
}
