// Stand-in for the Unity Ads SDK's listener interface (outside code that can't be had here):
// the callbacks that UnityAds (stand-in) makes, as UnityAdsProvider receives them.
package com.unity3d.ads;

public interface IUnityAdsListener {

    void onUnityAdsReady(String placementId);

    void onUnityAdsStart(String placementId);

    void onUnityAdsFinish(String placementId, UnityAds.FinishState finishState);

    void onUnityAdsError(UnityAds.UnityAdsError error, String placementId);
}
