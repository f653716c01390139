package com.belnebex.core;

/**
 * Gets a SyncTask's response body on the main thread; null when the request failed.
 */
public interface SyncTaskListener {
    void onReceiveResponse(SyncTask syncTask, String syncResponse);
}
