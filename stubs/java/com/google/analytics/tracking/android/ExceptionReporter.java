// Stand-in for Google Analytics v3's crash reporter (com.google.analytics.tracking.android.ExceptionReporter).
package com.google.analytics.tracking.android;

import android.content.Context;

/**
 * Reports an uncaught exception (here: nothing is sent) and then hands it on to the handler
 * that was installed before.
 */
public class ExceptionReporter implements Thread.UncaughtExceptionHandler {
    private final Thread.UncaughtExceptionHandler mOriginalHandler;

    public ExceptionReporter(Tracker tracker, GAServiceManager serviceManager,
                             Thread.UncaughtExceptionHandler originalHandler, Context context) {
        mOriginalHandler = originalHandler;
    }

    @Override
    public void uncaughtException(Thread thread, Throwable throwable) {
        // v3 first sends an exception hit through the tracker; this stub only forwards.
        if (mOriginalHandler != null) {
            mOriginalHandler.uncaughtException(thread, throwable);
        }
    }
}
