// Stand-in for the Unity Ads SDK (an ad service that can't be had here). It serves no real ads:
// a placement the caller asks for is loaded once the SDK is initialized, shows at once when asked,
// and the listener hears of each step on the main looper, as the SDK would tell it.
package com.unity3d.ads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.unity3d.ads.mediation.IUnityAdsExtendedListener;

import java.util.HashSet;
import java.util.Set;

public final class UnityAds {

    public enum UnityAdsError { NOT_INITIALIZED, INVALID_ARGUMENT, SHOW_ERROR }

    public enum FinishState { COMPLETED }

    public enum PlacementState { WAITING, READY }

    private static IUnityAdsListener listener;
    private static boolean initialized = false;
    private static final Set<String> placements = new HashSet<>();
    private static final Set<String> ready = new HashSet<>();

    private UnityAds() {}

    public static synchronized void initialize(Activity activity, String gameId, IUnityAdsListener unityAdsListener, boolean testMode) {
        listener = unityAdsListener;
        if (activity == null || gameId == null || gameId.isEmpty()) {
            error(UnityAdsError.INVALID_ARGUMENT, "");
            return;
        }
        initialized = true;
        for (String placementId : placements) load(placementId);
    }

    public static synchronized boolean isInitialized() {
        return initialized;
    }

    /** A placement asked for is loaded once the SDK is initialized. */
    public static synchronized boolean isReady(String placementId) {
        if (placementId == null || placementId.isEmpty()) return false;
        if (placements.add(placementId) && initialized) load(placementId);
        return ready.contains(placementId);
    }

    public static synchronized void show(Activity activity, final String placementId) {
        if (!initialized) {
            error(UnityAdsError.NOT_INITIALIZED, placementId);
        } else if (activity == null) {
            error(UnityAdsError.INVALID_ARGUMENT, placementId);
        } else if (!ready.remove(placementId)) {
            error(UnityAdsError.SHOW_ERROR, placementId);
        } else {
            final IUnityAdsListener to = listener;
            post(() -> {
                stateChanged(to, placementId, PlacementState.READY, PlacementState.WAITING);
                if (to != null) to.onUnityAdsStart(placementId);
                if (to != null) to.onUnityAdsFinish(placementId, FinishState.COMPLETED);
            });
            // the next ad for the placement
            load(placementId);
        }
    }

    private static void load(final String placementId) {
        final IUnityAdsListener to = listener;
        post(() -> {
            synchronized (UnityAds.class) {
                ready.add(placementId);
            }
            stateChanged(to, placementId, PlacementState.WAITING, PlacementState.READY);
            if (to != null) to.onUnityAdsReady(placementId);
        });
    }

    private static void error(final UnityAdsError unityAdsError, final String placementId) {
        final IUnityAdsListener to = listener;
        post(() -> {
            if (to != null) to.onUnityAdsError(unityAdsError, placementId);
        });
    }

    private static void stateChanged(IUnityAdsListener to, String placementId, PlacementState oldState, PlacementState newState) {
        if (to instanceof IUnityAdsExtendedListener) {
            ((IUnityAdsExtendedListener) to).onUnityAdsPlacementStateChanged(placementId, oldState, newState);
        }
    }

    private static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
