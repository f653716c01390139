/*
 * Checks the config sync against the local API server. A successful config request fills Cfg with
 * the server's networks and Unity Ads values and lets Mediation start Unity Ads. A failed request
 * leaves Cfg empty, is retried on each step while the activity is resumed, and keeps its events
 * for the next try. Before each test, the values an earlier config left in the shared statics are
 * wiped; after each test, the real secret is put back.
 */
package com.belnebex.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import com.belnebex.enums.AdNetwork;
import com.belnebex.mediation.MediationEventsGate;
import com.belnebex.mediation.unityads.UnityAdsProvider;
import com.jalvenex.AppConfig;

import org.cocos2dx.cpp.AppActivity;
import org.cocos2dx.cpp.AppHost;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

@RunWith(RobolectricTestRunner.class)
public class SyncTest {

    private ActivityController<AppActivity> app;

    /**
     * Only requests with action "config" are kept. The list covers every request the server saw in
     * the run, so tests compare against a count taken beforehand.
     */
    private static List<ApiServer.Request> configRequests() {
        List<ApiServer.Request> found = new ArrayList<>();
        for (ApiServer.Request request : AppHost.server.requests)
            if ("config".equals(request.action)) found.add(request);
        return found;
    }

    @Before
    public void startWithoutConfig() throws Exception {
        app = AppHost.launch();
        // Methods share the SDK's statics: each starts as a fresh app that has no config yet
        Sync.getInstance().isConfigReceived = false;
        // Clearing the server id lets the last assert show that the config answer supplied a new
        // one.
        User.getInstance().setUserServerId("");
        Cfg.InterstitialAdNetworksQueue = new Vector<>();
        Cfg.UnityAds_appId = "";
    }

    @After
    public void restoreSecret() {
        // Without this, a wrong secret left by a test would get every later request in the run
        // refused.
        Cfg.BelneBex_AppSecret = AppConfig.BelneBex_appSecret;
    }

    @Test
    public void configFromServerFillsCfgAndStartsUnityAds() {
        int before = configRequests().size();
        // Three steps are enough for one config request to be answered and for Mediation to run
        // the init queue that the answer filled.
        AppHost.run(3);

        assertEquals(before + 1, configRequests().size());
        assertEquals(200, configRequests().get(before).status);
        assertEquals(List.of(AdNetwork.UNITY_ADS), Cfg.InterstitialAdNetworksQueue);
        assertEquals("unity-game-1", Cfg.UnityAds_appId);
        assertEquals("video", Cfg.UnityAds_interstitialZoneId);
        assertEquals("rewardedVideo", Cfg.UnityAds_rewardedVideoZoneId);
        // The init queue [ua] was run by Mediation on the tick
        assertTrue(UnityAdsProvider.getInstance().isInitialized());
        assertTrue(Cfg.InitAdNetworksQueue.isEmpty());
        assertNotEquals("", User.getInstance().getUserServerId());
    }

    @Test
    public void failedSyncIsRetriedOnLaterTicksWhileInFront() {
        // The server refuses any request whose body secret differs from the one it was started
        // with.
        Cfg.BelneBex_AppSecret = "wrong";
        // Draining the gate first leaves only the event onSdkInitialized adds, so each request's
        // evque can be compared exactly.
        MediationEventsGate.getInstance().getEventsStackString();
        MediationEventsGate.getInstance().onSdkInitialized(AdNetwork.UNITY_ADS);
        int before = configRequests().size();
        AppHost.run(3);

        List<ApiServer.Request> failed = configRequests().subList(before, configRequests().size());
        // Three steps give three failed tries, one per step, each carrying the same event.
        assertEquals(3, failed.size());
        for (ApiServer.Request request : failed) {
            assertNotEquals(200, request.status);
            // A failed request gives its events back for the next one
            assertEquals("ua:si;", request.body.get("evque"));
        }
        assertTrue(Cfg.InterstitialAdNetworksQueue.isEmpty());
        assertEquals("", Cfg.UnityAds_appId);

        // No tick while the activity is paused
        app.pause();
        AppHost.run(3);
        // The count is still three more than before, so no request was sent while paused.
        assertEquals(before + 3, configRequests().size());

        restoreSecret();
        app.resume();
        AppHost.run(2);
        // One step after resuming, a fourth request carries the kept event and succeeds, filling
        // Cfg.
        assertEquals(before + 4, configRequests().size());
        assertEquals("ua:si;", configRequests().get(before + 3).body.get("evque"));
        assertEquals(List.of(AdNetwork.UNITY_ADS), Cfg.InterstitialAdNetworksQueue);
        assertEquals("unity-game-1", Cfg.UnityAds_appId);
    }
}
