/*
 * Android activity hooks come in through the onActivity methods, which hand each event to the
 * registered parts in registration order and start or stop the tick. The tick is one
 * self-reposting Runnable on the main looper, so all tick logic runs on the main thread.
 * initializeInstance must run before anything calls getInstance, because getInstance returns null
 * until then. A failing tick listener is logged and skipped, but an exception from an activity
 * listener reaches the caller and stops the rest of that loop.
 */
package com.belnebex.core;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.belnebex.ads.banner.AdBannerHolder;
import com.belnebex.ads.interstitial.AdInterstitialIn;
import com.belnebex.interfaces.IActivityEvents;
import com.belnebex.interfaces.ITickEvents;
import com.belnebex.mediation.Mediation;
import com.belnebex.utils.UtilsDateTime;

import java.util.ArrayList;

/**
 * Singleton that joins the SDK: keeps the application context and the current activity, forwards
 * the activity's lifecycle to the registered parts and runs their tick every second on the main
 * looper from initialization, and then while the activity is in front.
 */
public class Controller {

    private static final String TAG = "Core.Controller";
    private static final long TICK_INTERVAL_MS = 1000;

    /**
     * Stays null until initializeInstance, so getInstance and the static helpers that use it fail
     * before initialization.
     */
    private static Controller sInstance = null;
    /**
     * Static, so getAppActivity works without an instance; set on create and resume, cleared only
     * by the destroy of the same activity.
     */
    private static Activity appActivity = null;

    private Context appContext;
    private final long initializedTsMs;
    private final ArrayList<IActivityEvents> activityListeners = new ArrayList<>();
    private final ArrayList<ITickEvents> tickListeners = new ArrayList<>();
    private final Handler tickHandler = new Handler(Looper.getMainLooper());
    /**
     * Reposts itself only after execTick returns, so a chain keeps running until removeCallbacks,
     * and a slow tick pushes the next one back by its own duration.
     */
    private final Runnable tickRunnable = new Runnable() {
        @Override
        public void run() {
            execTick();
            tickHandler.postDelayed(this, TICK_INTERVAL_MS);
        }
    };

    /**
     * Only the first call sets the SDK up; later calls do nothing.
     */
    public static synchronized void initializeInstance(Context context) {
        // The method is synchronized, so two first calls cannot both pass this check and build two
        // controllers.
        if (sInstance != null) return;

        sInstance = new Controller(context);
        sInstance.initialize();
    }

    public static Controller getInstance() {
        return sInstance;
    }

    public static Activity getAppActivity() {
        return appActivity;
    }

    private Controller(Context context) {
        // Keeps the application context rather than the given one, so an activity passed here is
        // not held.
        this.appContext = context.getApplicationContext();
        this.initializedTsMs = UtilsDateTime.getTsMsNow();
    }

    private void initialize() {
        // Registration order is call order: each tick runs Sync, then Mediation, AdInterstitialIn
        // and AdBannerHolder.
        registerListener(Sync.getInstance());
        registerListener(Mediation.getInstance());
        registerListener(AdInterstitialIn.getInstance());
        registerListener(AdBannerHolder.getInstance());

        // Runs after the listeners are registered and before the first tick is posted.
        Mediation.getInstance().initialize();
        restartTick();

        Logger.debug(TAG, "initialize", "Controller initialized");
    }

    /**
     * An object that implements neither interface is ignored; one that implements both goes into
     * both lists.
     */
    private void registerListener(Object listener) {
        if (listener instanceof IActivityEvents)
            activityListeners.add((IActivityEvents) listener);
        if (listener instanceof ITickEvents)
            tickListeners.add((ITickEvents) listener);
    }

    public Context getAppContext() {
        return appContext;
    }

    public float getSecondsSinceInitialized() {
        return UtilsDateTime.getSecondsAfterTsMs(initializedTsMs);
    }

    private void restartTick() {
        // Removing first keeps at most one pending tick, so repeated resumes do not speed the tick
        // up.
        tickHandler.removeCallbacks(tickRunnable);
        tickHandler.postDelayed(tickRunnable, TICK_INTERVAL_MS);
    }

    private void execTick() {
        for (ITickEvents listener : tickListeners) {
            try {
                // Each listener has its own try, so one exception skips only that listener for
                // this tick.
                listener.onExecTickLogic();
            } catch (Exception e) {
                Logger.exception(TAG, "execTick", e);
            }
        }
    }

    public void onActivityCreate(Activity activity) {
        appActivity = activity;
        // Refreshes the context from the new activity; both give the application context.
        appContext = activity.getApplicationContext();
        for (IActivityEvents listener : activityListeners)
            listener.onActivityCreate();
    }

    public void onActivityResume(Activity activity) {
        appActivity = activity;
        for (IActivityEvents listener : activityListeners)
            listener.onActivityResume();
        // Listeners see the resume before the tick restarts, and the first tick comes one second
        // later.
        restartTick();
    }

    public void onActivityPause(Activity activity) {
        // Stops the tick before the listeners hear of the pause, so no tick runs while they pause.
        tickHandler.removeCallbacks(tickRunnable);
        for (IActivityEvents listener : activityListeners)
            listener.onActivityPause();
    }

    public void onActivityDestroy(Activity activity) {
        for (IActivityEvents listener : activityListeners)
            listener.onActivityDestroy();
        // A newer activity may already be current
        if (appActivity == activity)
            appActivity = null;
    }
}
