/*
 * Control runs from Controller's tick to onExecTickLogic, which starts a SyncTask; the response
 * comes back in onReceiveResponse, and applyConfig writes the parsed values into Cfg's static
 * fields. configSyncTask marks a config request in flight, and isConfigReceived stops further
 * config requests for the rest of the process. Purchase notices use the same listener, so their
 * replies can also set the user's server id.
 */
package com.belnebex.core;

import com.belnebex.enums.AdNetwork;
import com.belnebex.interfaces.ITickEvents;
import com.belnebex.utils.UtilsString;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.Vector;

/**
 * Talks to the BelneBex server through SyncTask. On the tick, once the AppId is set, it fetches the
 * app's config until one arrives. Every response may carry the user's server id ("usid"); the config
 * response also carries "config": {"initNetworks": [shortcuts], "interstitialNetworks": [shortcuts],
 * "unityAds": {"appId", "interstitialZoneId", "rewardedVideoZoneId"}}.
 */
public class Sync implements ITickEvents, SyncTaskListener {

    private static final String TAG = "Core.Sync";
    static final String ACTION_CONFIG = "config";
    static final String ACTION_IN_APP_PURCHASE = "inAppPurchase";

    private static Sync sInstance;

    public static synchronized Sync getInstance() {
        if (sInstance == null) {
            sInstance = new Sync();
        }
        return sInstance;
    }

    private Sync() {

    }

    /**
     * Made once, because the singleton holds it for the life of the process.
     */
    private final String sessionId = UtilsString.generateRandomString(16);
    /**
     * Becomes true only when a response carries a "config" object that applies without an
     * exception.
     */
    boolean isConfigReceived = false;
    /**
     * Non-null while a config request is in flight; cleared when its response arrives or when
     * starting it fails.
     */
    private SyncTask configSyncTask = null;

    public String getSessionId() {
        return sessionId;
    }

    /**
     * A purchase task is not tracked: an exception from building or starting it is logged and the
     * notice is not sent again.
     */
    public void sendInAppPurchaseNotifyRequest(String productId, float productCost, String currency) {
        try {
            SyncTask syncTask = new SyncTask(ACTION_IN_APP_PURCHASE);
            syncTask.putPostParam("productId", productId);
            syncTask.putPostParam("productCost", String.valueOf(productCost));
            syncTask.putPostParam("currency", currency);
            syncTask.setSyncTaskListener(this);
            syncTask.execute();
        } catch (Exception e) {
            Logger.exception(TAG, "sendInAppPurchaseNotifyRequest", e);
        }
    }

    @Override
    public void onExecTickLogic() {
        // One config request at a time; after a failed one the next tick asks again
        if (isConfigReceived || configSyncTask != null || UtilsString.isNullOrEmpty(Cfg.BelneBex_AppId))
            return;

        try {
            configSyncTask = new SyncTask(ACTION_CONFIG);
            configSyncTask.setSyncTaskListener(this);
            configSyncTask.execute();
        } catch (Exception e) {
            // Cleared so that the next tick can try again.
            configSyncTask = null;
            Logger.exception(TAG, "onExecTickLogic", e);
        }
    }

    @Override
    public void onReceiveResponse(SyncTask syncTask, String syncResponse) {
        // Compared by identity, so a purchase reply never clears the in-flight config marker.
        if (syncTask == configSyncTask)
            configSyncTask = null;

        // A failed config request leaves isConfigReceived false, so the next tick with an AppId
        // asks again.
        if (syncResponse == null) {
            Logger.error(TAG, "onReceiveResponse", "Sync failed");
            return;
        }

        try {
            JSONObject response = new JSONObject(syncResponse);

            // A missing or empty "usid" keeps the id already held.
            String userServerId = response.optString("usid", "");
            if (!UtilsString.isNullOrEmpty(userServerId))
                User.getInstance().setUserServerId(userServerId);

            // A reply without "config" changes no settings; any reply that has one is applied,
            // whichever action it answered.
            JSONObject config = response.optJSONObject("config");
            if (config != null) {
                applyConfig(config);
                // Set after applyConfig, so if applying throws the flag stays false and the config
                // is requested again.
                isConfigReceived = true;
                Logger.debug(TAG, "onReceiveResponse", "Config received: " + config);
            }
        } catch (Exception e) {
            Logger.exception(TAG, "onReceiveResponse", e);
        }
    }

    private void applyConfig(JSONObject config) {
        // Both queues are replaced whole; a missing array gives an empty queue.
        Cfg.InitAdNetworksQueue = getAdNetworks(config.optJSONArray("initNetworks"));
        Cfg.InterstitialAdNetworksQueue = getAdNetworks(config.optJSONArray("interstitialNetworks"));

        JSONObject unityAds = config.optJSONObject("unityAds");
        // Without a "unityAds" object the Unity Ads ids keep their earlier values.
        if (unityAds != null) {
            Cfg.UnityAds_appId = unityAds.optString("appId", "");
            Cfg.UnityAds_interstitialZoneId = unityAds.optString("interstitialZoneId", "");
            Cfg.UnityAds_rewardedVideoZoneId = unityAds.optString("rewardedVideoZoneId", "");
        }
    }

    /**
     * Maps each shortcut in array order, keeping duplicates; a null array gives an empty Vector.
     */
    private static Vector<AdNetwork> getAdNetworks(JSONArray shortcuts) {
        Vector<AdNetwork> adNetworks = new Vector<>();
        if (shortcuts != null)
            for (int i = 0; i < shortcuts.length(); i++)
                adNetworks.add(AdNetwork.getTypeByShortcut(shortcuts.optString(i)));
        return adNetworks;
    }
}
