package com.belnebex.interfaces;

/**
 * Called by Controller's tick on the main thread.
 */
public interface ITickEvents {
    void onExecTickLogic();
}
