package com.belnebex.core;

import com.belnebex.BelneBex;
import com.belnebex.enums.AdNetwork;

import java.util.Vector;

/**
 * SDK settings. The keys come from BelneBex.setAppIdAndSecret, the network queues and the Unity Ads
 * ids from the server's config (Sync), the sleep and pace timeouts from AdInterstitial.
 */
public class Cfg {

    public static String BelneBex_AppId = "";
    public static String BelneBex_AppSecret = "";
    public static String BelneBex_SyncUrl = "https://api7.adsdk.example/pub";
    public static BelneBex.Orientation AppOrientation = BelneBex.Orientation.PORTRAIT;

    // Empty until the server's config fills them
    public static Vector<AdNetwork> InitAdNetworksQueue = new Vector<>();
    public static Vector<AdNetwork> InterstitialAdNetworksQueue = new Vector<>();
    public static int InitAdNetworks_CountPerTick = 1;

    // Seconds
    public static int InterstitialSleepTimeout = 30;
    public static int InterstitialPaceTimeout = 60;
    public static int InterstitialSyncCacheTimeout = 30;

    public static String UnityAds_appId = "";
    public static String UnityAds_interstitialZoneId = "";
    public static String UnityAds_rewardedVideoZoneId = "";
    public static boolean UnityAds_testModeEnabled = false;
}
