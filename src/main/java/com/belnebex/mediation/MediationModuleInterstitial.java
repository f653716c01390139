package com.belnebex.mediation;

/**
 * A network's interstitial format, as AdInterstitialIn uses it.
 */
public interface MediationModuleInterstitial {

    void precacheAd();

    boolean isReadyAd();

    boolean showAd();
}
