/*
 * Connects the Unity Ads SDK to the mediation layer through a lazily created singleton that acts
 * as the SDK's event listener. initializeSdk starts the SDK only when Cfg holds an app id and
 * Controller has an activity, then reports success to MediationEventsGate. Each SDK event is
 * routed by placement id to the rewarded-video or interstitial module, whichever zone id in Cfg
 * matches. No banner module is offered, and the activity lifecycle hooks do nothing. The
 * isInitialized flag and the static Cfg zone ids are the state shared across calls.
 */
package com.belnebex.mediation.unityads;

import com.belnebex.core.Cfg;
import com.belnebex.core.Controller;
import com.belnebex.core.Logger;
import com.belnebex.enums.AdNetwork;
import com.belnebex.interfaces.IActivityEvents;
import com.belnebex.mediation.MediationEventsGate;
import com.belnebex.mediation.MediationModuleBanner;
import com.belnebex.mediation.MediationModuleInterstitial;
import com.belnebex.mediation.MediationModuleRewardedVideo;
import com.belnebex.mediation.MediationProvider;
import com.belnebex.utils.UtilsString;
import com.unity3d.ads.IUnityAdsListener;
import com.unity3d.ads.UnityAds;
import com.unity3d.ads.mediation.IUnityAdsExtendedListener;

public class UnityAdsProvider implements IActivityEvents, MediationProvider, IUnityAdsListener, IUnityAdsExtendedListener {
    private static UnityAdsProvider                 sInstance = null;
    private static final String                     TAG = "Mediation.UnityAdsProvider";
    private static final AdNetwork                  adNetwork = AdNetwork.UNITY_ADS;


    /**
     * Synchronized, so two threads that call this at the same time still get one shared instance.
     */
    public static synchronized UnityAdsProvider getInstance() {
        if (sInstance == null) {
            sInstance = new UnityAdsProvider();
        }
        return sInstance;
    }


    ///////////////////////////////////////////////////////////////////////////////////////
    // MediationProvider initialize
    ///////////////////////////////////////////////////////////////////////////////////////
    @Override
    public AdNetwork getAdNetwork() {
        return adNetwork;
    }
    @Override
    public MediationModuleBanner getInstanceModuleBanner() {
        // Unity Ads has no banner module here, so callers get null and must handle it.
        return null;
    }
    @Override
    public MediationModuleInterstitial getInstanceModuleInterstitial() {
        return UnityAdsModuleInterstitial.getInstance();
    }
    @Override
    public MediationModuleRewardedVideo getInstanceModuleRewardedVideo() {
        return UnityAdsModuleRewardedVideo.getInstance();
    }

    /**
     * Becomes true only after UnityAds.initialize returns without throwing. The catch block in
     * initializeSdk clears it again.
     */
    private boolean isInitialized = false;
    @Override
    public boolean isInitialized() {
        return isInitialized;
    }
    @Override
    public void initializeSdk() {
        try {
            // An early return leaves the flag false, so a later call tries again once the app id
            // and the activity are both present.
            if (isInitialized()) return;
            if (UtilsString.isNullOrEmpty(Cfg.UnityAds_appId)) {
                return;
            }
            if (Controller.getAppActivity() == null) {
                return;
            }
            // Passes this object as the listener, so every SDK event arrives in the callback
            // methods below. Test mode comes from Cfg.
            UnityAds.initialize(Controller.getAppActivity(), Cfg.UnityAds_appId, this, Cfg.UnityAds_testModeEnabled);
            // The flag is set before the gate is notified. If the gate call or the lifecycle hooks
            // throw, the catch clears the flag, and the next call runs UnityAds.initialize again.
            isInitialized = true;
            MediationEventsGate.getInstance().onSdkInitialized(adNetwork);
            // Replays the create and resume hooks for an activity that is already running. Both
            // hooks are empty in this class.
            onActivityCreate();
            onActivityResume();
        } catch (Exception ex) {
            Logger.exception(TAG, "initializeSdk", ex);
            isInitialized = false;
        }
    }


    ///////////////////////////////////////////////////////////////////////////////////////
    // UnityAds LISTENER(s)::impl
    ///////////////////////////////////////////////////////////////////////////////////////
    // private constructor (singleton-pattern)
    private UnityAdsProvider() {
    }
    // implements IUnityAdsListener methods:
    @Override
    public void onUnityAdsReady(String placementId) {
        // The rewarded id is checked first, so if both Cfg ids hold the same placement, only the
        // rewarded module hears of it. A placement that matches neither id is dropped. Example:
        // rewarded "rv" and interstitial "int" send placement "int" to the interstitial module,
        // and "other" goes nowhere.
        if (placementId == null) return;
        if (!UtilsString.isNullOrEmpty(Cfg.UnityAds_rewardedVideoZoneId) && Cfg.UnityAds_rewardedVideoZoneId.equals(placementId)) {
            UnityAdsModuleRewardedVideo.getInstance().onUnityAdsReady(placementId);
        } else if (!UtilsString.isNullOrEmpty(Cfg.UnityAds_interstitialZoneId) && Cfg.UnityAds_interstitialZoneId.equals(placementId)) {
            UnityAdsModuleInterstitial.getInstance().onUnityAdsReady(placementId);
        }
    }
    @Override
    public void onUnityAdsError(UnityAds.UnityAdsError unityAdsError, String placementId) {
        // Same null check and rewarded-before-interstitial routing as onUnityAdsReady, with the
        // error value passed on unchanged.
        if (placementId == null) return;
        if (!UtilsString.isNullOrEmpty(Cfg.UnityAds_rewardedVideoZoneId) && Cfg.UnityAds_rewardedVideoZoneId.equals(placementId)) {
            UnityAdsModuleRewardedVideo.getInstance().onUnityAdsError(unityAdsError, placementId);
        } else if (!UtilsString.isNullOrEmpty(Cfg.UnityAds_interstitialZoneId) && Cfg.UnityAds_interstitialZoneId.equals(placementId)) {
            UnityAdsModuleInterstitial.getInstance().onUnityAdsError(unityAdsError, placementId);
        }
    }
    @Override
    public void onUnityAdsStart(String placementId) {
        if (placementId == null) return;
        if (!UtilsString.isNullOrEmpty(Cfg.UnityAds_rewardedVideoZoneId) && Cfg.UnityAds_rewardedVideoZoneId.equals(placementId)) {
            UnityAdsModuleRewardedVideo.getInstance().onUnityAdsStart(placementId);
        } else if (!UtilsString.isNullOrEmpty(Cfg.UnityAds_interstitialZoneId) && Cfg.UnityAds_interstitialZoneId.equals(placementId)) {
            UnityAdsModuleInterstitial.getInstance().onUnityAdsStart(placementId);
        }
    }
    @Override
    public void onUnityAdsFinish(String placementId, UnityAds.FinishState finishState) {
        // The finish state goes to the module, which decides whether the ad counts as completed.
        if (placementId == null) return;
        if (!UtilsString.isNullOrEmpty(Cfg.UnityAds_rewardedVideoZoneId) && Cfg.UnityAds_rewardedVideoZoneId.equals(placementId)) {
            UnityAdsModuleRewardedVideo.getInstance().onUnityAdsFinish(placementId, finishState);
        } else if (!UtilsString.isNullOrEmpty(Cfg.UnityAds_interstitialZoneId) && Cfg.UnityAds_interstitialZoneId.equals(placementId)) {
            UnityAdsModuleInterstitial.getInstance().onUnityAdsFinish(placementId, finishState);
        }
    }
    @Override
    public void onUnityAdsClick(String placementId) {
        if (placementId == null) return;
        if (!UtilsString.isNullOrEmpty(Cfg.UnityAds_rewardedVideoZoneId) && Cfg.UnityAds_rewardedVideoZoneId.equals(placementId)) {
            UnityAdsModuleRewardedVideo.getInstance().onUnityAdsClick(placementId);
        } else if (!UtilsString.isNullOrEmpty(Cfg.UnityAds_interstitialZoneId) && Cfg.UnityAds_interstitialZoneId.equals(placementId)) {
            UnityAdsModuleInterstitial.getInstance().onUnityAdsClick(placementId);
        }
    }
    // implements IUnityAdsExtendedListener methods:
    @Override
    public void onUnityAdsPlacementStateChanged(String placementId, UnityAds.PlacementState oldState, UnityAds.PlacementState newState) {
        // Extended-listener event. It is routed the same way, with both the old and the new
        // placement state.
        if (placementId == null) return;
        if (!UtilsString.isNullOrEmpty(Cfg.UnityAds_rewardedVideoZoneId) && Cfg.UnityAds_rewardedVideoZoneId.equals(placementId)) {
            UnityAdsModuleRewardedVideo.getInstance().onUnityAdsPlacementStateChanged(placementId, oldState, newState);
        } else if (!UtilsString.isNullOrEmpty(Cfg.UnityAds_interstitialZoneId) && Cfg.UnityAds_interstitialZoneId.equals(placementId)) {
            UnityAdsModuleInterstitial.getInstance().onUnityAdsPlacementStateChanged(placementId, oldState, newState);
        }
    }


    ///////////////////////////////////////////////////////////////////////////////////////
    // Activity-Events
    ///////////////////////////////////////////////////////////////////////////////////////
    @Override
    public void onActivityCreate() {}
    @Override
    public void onActivityDestroy() {}
    @Override
    public void onActivityPause() {}
    @Override
    public void onActivityResume() {}

}
