/*
 * Decides whether an interstitial can be shown and shows it by walking
 * Cfg.InterstitialAdNetworksQueue in order and asking each network's Mediation module. On each
 * tick, precacheAds runs once Cfg.InterstitialSyncCacheTimeout seconds have passed since the last
 * completed pass, and asks every queued module to precache. isReady checks, in this order, that
 * the queue is not empty, the sleep timeout since Controller initialization, and the pace timeout
 * since the last show; it then returns true at the first module that reports a ready ad. showAd
 * runs isReady again, tries the modules in queue order, and records the show time on the first
 * success, which feeds the pace check. The ad-event and activity callbacks do nothing.
 */
package com.belnebex.ads.interstitial;

import com.belnebex.core.Cfg;
import com.belnebex.core.Controller;
import com.belnebex.core.Logger;
import com.belnebex.enums.AdNetwork;
import com.belnebex.interfaces.IActivityEvents;
import com.belnebex.interfaces.ITickEvents;
import com.belnebex.mediation.Mediation;
import com.belnebex.mediation.MediationModuleInterstitial;
import com.belnebex.utils.UtilsDateTime;

public class AdInterstitialIn implements
        IActivityEvents,
        ITickEvents,
        AdInterstitialEvents {

    private static final String TAG = "Ads.AdInterstitialIn";

    // region Singleton
    private static AdInterstitialIn sInstance;

    /**
     * Synchronized so concurrent first calls create only one instance.
     */
    public static synchronized AdInterstitialIn getInstance() {
        if (sInstance == null) {
            sInstance = new AdInterstitialIn();
        }
        return sInstance;
    }

    private AdInterstitialIn() {

    }
    // endregion

    // region AdInterstitialEvents
    @Override
    public void onInterstitialAdStartCache(AdNetwork adNetwork) {

    }

    @Override
    public void onInterstitialAdLoaded(AdNetwork adNetwork) {

    }

    @Override
    public void onInterstitialAdFailedToLoad(AdNetwork adNetwork, int errCode, String errMessage) {

    }

    @Override
    public void onInterstitialAdOpened(AdNetwork adNetwork) {

    }

    @Override
    public void onInterstitialAdClosed(AdNetwork adNetwork) {

    }

    @Override
    public void onInterstitialAdClicked(AdNetwork adNetwork) {

    }
    // endregion

    // region IActivityEvents
    @Override
    public void onActivityCreate() {

    }

    @Override
    public void onActivityResume() {

    }

    @Override
    public void onActivityPause() {

    }

    @Override
    public void onActivityDestroy() {

    }
    // endregion

    // region ITickEvents
    @Override
    public void onExecTickLogic() {
        // lastSyncCacheTsMs changes only after a pass finishes without an exception, so an empty
        // queue or a pass that throws is tried again on the next tick.
        if (UtilsDateTime.getSecondsAfterTsMs(lastSyncCacheTsMs) >= Cfg.InterstitialSyncCacheTimeout) {
            precacheAds();
        }
    }
    // endregion

    private long lastSyncCacheTsMs = 0;

    /**
     * Method to sequentially cache all available interstitial ads in queue.
     */
    void precacheAds() {
        try {

            // Returning here skips the timestamp update, so each tick retries until networks are
            // configured.
            if (Cfg.InterstitialAdNetworksQueue.size() == 0) return;

            for (int i = 0; i < Cfg.InterstitialAdNetworksQueue.size(); i++) {
                AdNetwork adNetwork = Cfg.InterstitialAdNetworksQueue.get(i);
                MediationModuleInterstitial mediationModuleInterstitial = Mediation.getInstance().getModuleInterstitial(adNetwork);
                // A network with no module is skipped.
                if (mediationModuleInterstitial != null) {
                    mediationModuleInterstitial.precacheAd();
                }
            }

            // save last timestamp synced
            lastSyncCacheTsMs = UtilsDateTime.getTsMsNow();

        } catch (Exception e) {
            Logger.exception(TAG, "precacheAds", e);
        }
    }

    /**
     * Method to check whether Ad is ready.
     *
     * @return {TRUE} Ad is ready to be presented. <br /> {FALSE} Everything else
     */
    boolean isReady() {
        try {

            if (Cfg.InterstitialAdNetworksQueue.size() == 0) {
                Logger.debug(TAG, "isReady", "NO! AdNetwork queue is empty");
                return false;
            }
            // A value of 0 or less turns this check off. Example: sleepTimeout 30 with 12.5 s
            // since init gives 12.5 < 30, so false.
            if (Cfg.InterstitialSleepTimeout > 0) {
                float secondsSinceInit = Controller.getInstance().getSecondsSinceInitialized();
                if (secondsSinceInit < Cfg.InterstitialSleepTimeout) {
                    Logger.debug(TAG, "isReady", "NO! Seconds since BelneBex init=" + secondsSinceInit + ", but sleepTimeout=" + Cfg.InterstitialSleepTimeout);
                    return false;
                }
            }

            // A value of 0 means nothing has been shown yet, so the pace check does not apply
            // before the first show. Example: paceTimeout 60 with the last show 45 s ago gives 45
            // < 60, so false.
            if (lastAdShowedTsMs > 0 && Cfg.InterstitialPaceTimeout > 0) {
                float secondsSinceLastShow = UtilsDateTime.getSecondsAfterTsMs(lastAdShowedTsMs);
                if (secondsSinceLastShow < Cfg.InterstitialPaceTimeout) {
                    Logger.debug(TAG, "isReady", "NO! Seconds since last ad showed=" + secondsSinceLastShow + ", but paceTimeout=" + Cfg.InterstitialPaceTimeout);
                    return false;
                }
            }

            // Queue order sets priority: the first ready module answers, and later ones are not
            // asked.
            for (int i = 0; i < Cfg.InterstitialAdNetworksQueue.size(); i++) {
                AdNetwork adNetwork = Cfg.InterstitialAdNetworksQueue.get(i);
                MediationModuleInterstitial mediationModuleInterstitial = Mediation.getInstance().getModuleInterstitial(adNetwork);
                if (mediationModuleInterstitial != null) {
                    if (mediationModuleInterstitial.isReadyAd()) {
                        Logger.debug(TAG, "isReady", "YES > AdNetwork[" + adNetwork.toString() + "]");
                        return true;
                    }
                }
            }

            Logger.debug(TAG, "isReady", "NO");
            return false;
        } catch (Exception e) {
            Logger.exception(TAG, "isReady", e);
            return false;
        }
    }

    /**
     * Written only by a successful showAd; read by the pace check in isReady.
     */
    private long lastAdShowedTsMs = 0;

    /**
     * Method to execute show interstitial Ad.
     *
     * @return {TRUE} Ad succesfully showed. <br /> {FALSE} Something went wrong
     */
    boolean showAd() {
        try {

            // Runs the gating checks again, so a direct call still respects the empty-queue, sleep
            // and pace rules.
            if (!isReady()) {
                return false;
            }

            for (int i = 0; i < Cfg.InterstitialAdNetworksQueue.size(); i++) {
                AdNetwork adNetwork = Cfg.InterstitialAdNetworksQueue.get(i);
                MediationModuleInterstitial mediationModuleInterstitial = Mediation.getInstance().getModuleInterstitial(adNetwork);
                if (mediationModuleInterstitial != null) {
                    // Modules are asked to show in queue order, without a per-module isReadyAd
                    // check, until one returns true.
                    if (mediationModuleInterstitial.showAd()) {

                        // mark last ad showed timestamp
                        lastAdShowedTsMs = UtilsDateTime.getTsMsNow();

                        Logger.debug(TAG, "showAd", "YES > AdNetwork[" + adNetwork.toString() + "]");
                        return true;
                    }
                }
            }

            // Reached when isReady passed but no module in the queue returned true from showAd.
            Logger.debug(TAG, "showAd", "Failed to show Ad");
            return false;
        } catch (Exception e) {
            Logger.exception(TAG, "showAd", e);
            return false;
        }
    }

}
