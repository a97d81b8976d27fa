// Stand-in for the Umeng update SDK's status codes (com.umeng.update.UpdateStatus).
package com.umeng.update;

/**
 * The status that {@link UmengUpdateListener#onUpdateReturned} receives.
 */
public class UpdateStatus {
    /** A newer version exists. */
    public static final int Yes = 0;
    /** No newer version. */
    public static final int No = 1;
}
