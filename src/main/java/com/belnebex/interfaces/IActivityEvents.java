package com.belnebex.interfaces;

/**
 * Activity lifecycle, forwarded by Controller to the parts that register for it.
 */
public interface IActivityEvents {
    void onActivityCreate();

    void onActivityResume();

    void onActivityPause();

    void onActivityDestroy();
}
