// Stand-in for the Umeng update SDK's answer to an update check (com.umeng.update.UpdateResponse).
package com.umeng.update;

/**
 * What the update service tells about a newer version.
 */
public class UpdateResponse {
    /** Version name of the newer package. */
    public String version;
    /** Change log shown to the user. */
    public String updateLog;
    /** Download address of the package. */
    public String path;
}
