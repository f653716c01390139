package com.belnebex.ads.interstitial;

import com.belnebex.core.Cfg;

/**
 * Public facade. Readiness and showing delegate to the AdInterstitialIn singleton, and the
 * timeouts go straight to Cfg.
 */
public class AdInterstitial {

    /**
     * Method to check whether interstitial ad is ready.
     *
     * @return {TRUE} It's safe to call showAd() method | {FALSE} Somehing went wrong
     */
    public static boolean isReady() {
        return AdInterstitialIn.getInstance().isReady();
    }

    /**
     * Method to execute show interstitial ad.
     *
     * @return {TRUE} Ad succesfully showed. <br /> {FALSE} Something went wrong
     */
    public static boolean showAd() {
        return AdInterstitialIn.getInstance().showAd();
    }

    /**
     * Method to set custom time before interstitial could be be showed for first time
     *
     * @param sleepTimeout Time between BelneBex initialization and showing first interstitial
     */
    public static void setSleepTimeout(int sleepTimeout) {
        // Seconds after Controller initialization. A value of 0 or less turns the check off. With
        // 30, isReady stays false until 30 s have passed.
        Cfg.InterstitialSleepTimeout = sleepTimeout;
    }

    /**
     * Method to set custom time between interstitial shows
     *
     * @param paceTimeout Time between interstitial shows
     */
    public static void setPaceTimeout(int paceTimeout) {
        // Seconds between shows. A value of 0 or less turns the check off, and the first show is
        // never paced.
        Cfg.InterstitialPaceTimeout = paceTimeout;
    }


}
