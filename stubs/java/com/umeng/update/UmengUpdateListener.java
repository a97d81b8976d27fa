// Stand-in for the Umeng update SDK's callback (com.umeng.update.UmengUpdateListener).
package com.umeng.update;

/**
 * Receives the result of {@link UmengUpdateAgent#update(android.content.Context)}.
 */
public interface UmengUpdateListener {

    /**
     * @param updateStatus 0 when a newer version exists, anything else otherwise
     * @param updateInfo   the newer version when updateStatus is 0, else null
     */
    void onUpdateReturned(int updateStatus, UpdateResponse updateInfo);
}
