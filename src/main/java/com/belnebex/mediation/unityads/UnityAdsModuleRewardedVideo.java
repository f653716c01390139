/*
 * The callbacks that UnityAdsProvider routes here are only written to the debug log. Nothing is
 * reported to MediationEventsGate, so no rewarded-video event reaches the server queue or
 * AdInterstitialIn. The class holds no state beyond its singleton instance.
 */
package com.belnebex.mediation.unityads;

import com.belnebex.core.Logger;
import com.belnebex.mediation.MediationModuleRewardedVideo;
import com.unity3d.ads.UnityAds;

/**
 * Singleton that gets the callbacks of the rewarded-video placement. There is no public
 * rewarded-video call, so it only logs them.
 */
public class UnityAdsModuleRewardedVideo implements MediationModuleRewardedVideo {

    private static final String TAG = "Mediation.UnityAdsModuleRewardedVideo";

    // region Singleton
    private static UnityAdsModuleRewardedVideo sInstance;

    /**
     * Synchronized, so two threads cannot each build an instance.
     */
    public static synchronized UnityAdsModuleRewardedVideo getInstance() {
        if (sInstance == null) {
            sInstance = new UnityAdsModuleRewardedVideo();
        }
        return sInstance;
    }

    private UnityAdsModuleRewardedVideo() {

    }
    // endregion

    // region UnityAds listener (routed by UnityAdsProvider)
    public void onUnityAdsReady(String placementId) {
        Logger.debug(TAG, "onUnityAdsReady", placementId);
    }

    public void onUnityAdsError(UnityAds.UnityAdsError unityAdsError, String placementId) {
        // An error is logged only, and no failure event is reported.
        Logger.debug(TAG, "onUnityAdsError", placementId + " " + unityAdsError);
    }

    public void onUnityAdsStart(String placementId) {
        Logger.debug(TAG, "onUnityAdsStart", placementId);
    }

    public void onUnityAdsFinish(String placementId, UnityAds.FinishState finishState) {
        // Every finish state is logged the same way; none grants or reports anything.
        Logger.debug(TAG, "onUnityAdsFinish", placementId + " " + finishState);
    }

    public void onUnityAdsClick(String placementId) {
        Logger.debug(TAG, "onUnityAdsClick", placementId);
    }

    public void onUnityAdsPlacementStateChanged(String placementId, UnityAds.PlacementState oldState, UnityAds.PlacementState newState) {
        Logger.debug(TAG, "onUnityAdsPlacementStateChanged", placementId + " " + oldState + " > " + newState);
    }
    // endregion
}
