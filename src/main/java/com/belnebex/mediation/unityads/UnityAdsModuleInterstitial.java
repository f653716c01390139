/*
 * AdInterstitialIn drives this module through precacheAd, isReadyAd and showAd, while
 * UnityAdsProvider routes the Unity Ads listener callbacks into the public onUnityAds methods.
 * Each callback that matters becomes a MediationEventsGate event, which is queued for the server
 * and passed on to AdInterstitialIn. isCaching is the only state; precacheAd sets it and the ready
 * and error callbacks clear it. Readiness is read from Unity Ads for the configured placement each
 * time it is asked.
 */
package com.belnebex.mediation.unityads;

import android.app.Activity;

import com.belnebex.core.Cfg;
import com.belnebex.core.Controller;
import com.belnebex.core.Logger;
import com.belnebex.enums.AdNetwork;
import com.belnebex.mediation.MediationEventsGate;
import com.belnebex.mediation.MediationModuleInterstitial;
import com.belnebex.utils.UtilsString;
import com.unity3d.ads.UnityAds;

/**
 * Singleton. Interstitials on the Unity Ads placement Cfg.UnityAds_interstitialZoneId; the callbacks
 * that UnityAdsProvider routes here are reported to MediationEventsGate.
 */
public class UnityAdsModuleInterstitial implements MediationModuleInterstitial {

    private static final String TAG = "Mediation.UnityAdsModuleInterstitial";
    /**
     * Every event from this module is reported under UNITY_ADS.
     */
    private static final AdNetwork adNetwork = AdNetwork.UNITY_ADS;

    // True from the start of caching until the placement is ready or fails
    private boolean isCaching = false;

    // region Singleton
    private static UnityAdsModuleInterstitial sInstance;

    public static synchronized UnityAdsModuleInterstitial getInstance() {
        if (sInstance == null) {
            sInstance = new UnityAdsModuleInterstitial();
        }
        return sInstance;
    }

    private UnityAdsModuleInterstitial() {

    }
    // endregion

    // region MediationModuleInterstitial
    @Override
    public void precacheAd() {
        // precacheAd requests nothing from Unity Ads; it only reports the start of caching once
        // per cycle, and any exception is logged.
        try {
            // Unity Ads loads a placement by itself once it is initialized and the placement is asked for
            if (!UnityAds.isInitialized() || isCaching || isReadyAd()) return;

            // Set before reporting, so repeated calls while waiting report the start-cache event
            // just once.
            isCaching = true;
            MediationEventsGate.getInstance().onInterstitialAdStartCache(adNetwork);
        } catch (Exception e) {
            Logger.exception(TAG, "precacheAd", e);
        }
    }

    @Override
    public boolean isReadyAd() {
        try {
            // Until Sync fills the zone id from the config, the ad is never ready, so precacheAd
            // and showAd go no further.
            if (UtilsString.isNullOrEmpty(Cfg.UnityAds_interstitialZoneId)) return false;

            return UnityAds.isReady(Cfg.UnityAds_interstitialZoneId);
        } catch (Exception e) {
            Logger.exception(TAG, "isReadyAd", e);
            return false;
        }
    }

    @Override
    public boolean showAd() {
        try {
            Activity activity = Controller.getAppActivity();
            // Thrown so that the catch logs it and showAd returns false.
            if (activity == null) throw new Exception("Activity is NULL");
            // Not ready returns false quietly, with no log line.
            if (!isReadyAd()) return false;

            // True only means the show was asked for; the opened and closed events arrive later
            // through the callbacks.
            UnityAds.show(activity, Cfg.UnityAds_interstitialZoneId);
            return true;
        } catch (Exception e) {
            Logger.exception(TAG, "showAd", e);
            return false;
        }
    }
    // endregion

    // region UnityAds listener (routed by UnityAdsProvider)
    public void onUnityAdsReady(String placementId) {
        Logger.debug(TAG, "onUnityAdsReady", placementId);
        // Clearing the flag lets the next precacheAd report a new caching cycle.
        isCaching = false;
        MediationEventsGate.getInstance().onInterstitialAdLoaded(adNetwork);
    }

    public void onUnityAdsError(UnityAds.UnityAdsError unityAdsError, String placementId) {
        Logger.debug(TAG, "onUnityAdsError", placementId + " " + unityAdsError);
        isCaching = false;
        // The error code is the enum's ordinal, so an error with ordinal 3 is queued as "if3"
        // after the network's shortcut.
        MediationEventsGate.getInstance().onInterstitialAdFailedToLoad(adNetwork, unityAdsError.ordinal(), unityAdsError.toString());
    }

    public void onUnityAdsStart(String placementId) {
        Logger.debug(TAG, "onUnityAdsStart", placementId);
        MediationEventsGate.getInstance().onInterstitialAdOpened(adNetwork);
    }

    public void onUnityAdsFinish(String placementId, UnityAds.FinishState finishState) {
        Logger.debug(TAG, "onUnityAdsFinish", placementId + " " + finishState);
        // Every finish state, completed or skipped or otherwise, is reported as closed.
        MediationEventsGate.getInstance().onInterstitialAdClosed(adNetwork);
    }

    public void onUnityAdsClick(String placementId) {
        Logger.debug(TAG, "onUnityAdsClick", placementId);
        MediationEventsGate.getInstance().onInterstitialAdClicked(adNetwork);
    }

    public void onUnityAdsPlacementStateChanged(String placementId, UnityAds.PlacementState oldState, UnityAds.PlacementState newState) {
        // Logged only; no event is reported.
        Logger.debug(TAG, "onUnityAdsPlacementStateChanged", placementId + " " + oldState + " > " + newState);
    }
    // endregion
}
