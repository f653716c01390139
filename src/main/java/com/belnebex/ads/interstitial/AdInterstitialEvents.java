package com.belnebex.ads.interstitial;

import com.belnebex.enums.AdNetwork;

/**
 * Interstitial events that the mediation modules report, each with the network it came from.
 */
public interface AdInterstitialEvents {
    void onInterstitialAdStartCache(AdNetwork adNetwork);

    void onInterstitialAdLoaded(AdNetwork adNetwork);

    void onInterstitialAdFailedToLoad(AdNetwork adNetwork, int errCode, String errMessage);

    void onInterstitialAdOpened(AdNetwork adNetwork);

    void onInterstitialAdClosed(AdNetwork adNetwork);

    void onInterstitialAdClicked(AdNetwork adNetwork);
}
