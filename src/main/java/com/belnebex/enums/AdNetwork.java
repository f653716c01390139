/*
 * Maps each supported ad network to a two-letter shortcut and back, so a network can be stored or
 * passed as a short string. For example, getTypeByShortcut("cb") gives CHARTBOOST, whose
 * getShortcut() returns "cb".
 */
package com.belnebex.enums;

public enum AdNetwork {
    UNDEFINED,
    ADMOB,
    APPLOVIN,
    CHARTBOOST,
    FACEBOOK_ADS,
    UNITY_ADS;

    /**
     * Matching is case-sensitive, so "AM" gives UNDEFINED, as does "xx", the shortcut of UNDEFINED
     * itself. A null argument throws NullPointerException, because a switch on a String does.
     */
    public static AdNetwork getTypeByShortcut(final String shortcut){
        switch (shortcut){
            // AdMob
            case "am":
                return ADMOB;
            // AppLovin
            case "al":
                return APPLOVIN;
            // Chartboost
            case "cb":
                return CHARTBOOST;
            // Facebook Ads
            case "fb":
                return FACEBOOK_ADS;
            // UnityAds
            case "ua":
                return UNITY_ADS;
            default:
                return UNDEFINED;
        }
    }

    public String getShortcut(){
        switch (this){
            case ADMOB:
                return "am";
            case APPLOVIN:
                return "al";
            case CHARTBOOST:
                return "cb";
            case FACEBOOK_ADS:
                return "fb";
            case UNITY_ADS:
                return "ua";
            case UNDEFINED:
            default:
                return "xx";
        }
    }
}
