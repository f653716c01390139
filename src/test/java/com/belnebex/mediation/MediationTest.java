/*
 * Checks Mediation and its Unity Ads module in a launched app that has already received its
 * config. Covered are the init queue, the per-step init limit, the interstitial sleep and pace
 * timeouts, the event gate whose contents go out with the next request, and how Unity Ads
 * callbacks are routed by placement id. Reading the gate empties it, so tests drain it before
 * acting, and every read goes through events(), which also keeps a record across tests.
 */
package com.belnebex.mediation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.belnebex.BelneBex;
import com.belnebex.ads.interstitial.AdInterstitial;
import com.belnebex.core.ApiServer;
import com.belnebex.core.Cfg;
import com.belnebex.core.Controller;
import com.belnebex.enums.AdNetwork;
import com.belnebex.mediation.unityads.UnityAdsModuleInterstitial;
import com.belnebex.mediation.unityads.UnityAdsProvider;
import com.unity3d.ads.UnityAds;

import org.cocos2dx.cpp.AppHost;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MediationTest {

    // every event the tests took from the gate
    private static String taken = "";

    /**
     * Returns the pending gate events and adds them to taken, so a test can still find an event
     * that an earlier test drained.
     */
    private static String events() {
        String events = MediationEventsGate.getInstance().getEventsStackString();
        taken += events;
        return events;
    }

    @Before
    public void start() throws Exception {
        AppHost.launch();
        // Three steps let the config arrive and the init queue run before each test.
        AppHost.run(3);
    }

    @After
    public void reset() {
        // Both timeouts go back to 0 so later tests are not held back by a test's settings.
        AdInterstitial.setSleepTimeout(0);
        AdInterstitial.setPaceTimeout(0);
    }

    @Test
    public void initQueueRegistersAndInitializesUnityAds() {
        assertTrue(UnityAds.isInitialized());
        assertTrue(UnityAdsProvider.getInstance().isInitialized());
        assertSame(UnityAdsModuleInterstitial.getInstance(), Mediation.getInstance().getModuleInterstitial(AdNetwork.UNITY_ADS));
        assertNull(Mediation.getInstance().getModuleInterstitial(AdNetwork.ADMOB));
        assertTrue(Cfg.InitAdNetworksQueue.isEmpty());

        // sent with a request, taken by another test or still queued
        StringBuilder sent = new StringBuilder(events()).append(taken);
        // Every recorded request's evque is added to the search.
        for (ApiServer.Request request : AppHost.server.requests) sent.append(request.body.get("evque"));
        assertTrue(sent.toString().contains("ua:si;"));
    }

    @Test
    public void initTickSkipsNetworksWithoutProviderAndStopsAtCount() {
        int countPerTick = Cfg.InitAdNetworks_CountPerTick;
        // With one init per step, ADMOB is skipped because it has no module and UNITY_ADS uses the
        // single slot, so only CHARTBOOST is left queued.
        Cfg.InitAdNetworks_CountPerTick = 1;
        Cfg.InitAdNetworksQueue.addAll(Arrays.asList(AdNetwork.ADMOB, AdNetwork.UNITY_ADS, AdNetwork.CHARTBOOST));
        Mediation.getInstance().onExecTickLogic();
        // The limit is restored before the assert, so a failure does not leave it at 1 for other
        // tests.
        Cfg.InitAdNetworks_CountPerTick = countPerTick;

        assertEquals(Arrays.asList(AdNetwork.CHARTBOOST), Cfg.InitAdNetworksQueue);
        Cfg.InitAdNetworksQueue.clear();
    }

    @Test
    public void interstitialWaitsForSleepShowsOnceAndPaces() {
        // The sleep timeout ends three seconds past the current uptime. The module has an ad, but
        // AdInterstitial reports ready only after four more steps.
        AdInterstitial.setSleepTimeout((int) Controller.getInstance().getSecondsSinceInitialized() + 3);
        assertTrue(UnityAdsModuleInterstitial.getInstance().isReadyAd());
        assertFalse(AdInterstitial.isReady());
        AppHost.run(4);
        assertTrue(AdInterstitial.isReady());

        events();
        // A pace of 20 blocks the next show. One step after showAd the module is ready again but
        // the interstitial is not, and 19 more steps (1 + 19 = 20) make it ready.
        AdInterstitial.setPaceTimeout(20);
        assertTrue(AdInterstitial.showAd());
        assertFalse(AdInterstitial.isReady());
        AppHost.run(1);
        // Showing once records exactly these three events, in this order.
        assertEquals("ua:io;ua:ic;ua:il;", events());
        assertTrue(UnityAdsModuleInterstitial.getInstance().isReadyAd());
        assertFalse(AdInterstitial.isReady());
        AppHost.run(19);
        assertTrue(AdInterstitial.isReady());
    }

    @Test
    public void gateEventsGoOutAsEvqueOfTheNextRequest() {
        events();
        // A SHOW_ERROR for the interstitial zone puts one event in the gate. The purchase then
        // creates a request to carry it.
        UnityAdsProvider.getInstance().onUnityAdsError(UnityAds.UnityAdsError.SHOW_ERROR, Cfg.UnityAds_interstitialZoneId);
        BelneBex.fixInAppPurchase("coins", 0.99f, "USD");
        AppHost.run(1);

        List<ApiServer.Request> requests = AppHost.server.requests;
        assertEquals("ua:if2;", requests.get(requests.size() - 1).body.get("evque"));
        // The event left with that request's evque and the gate is empty afterwards.
        assertEquals("", events());
    }

    @Test
    public void callbacksAreRoutedByPlacement() {
        events();
        UnityAdsProvider provider = UnityAdsProvider.getInstance();
        // Of the four placements, only "video", the interstitial zone from the config, produces
        // events: one start and one click. The others, null included, produce none.
        for (String placementId : new String[]{"rewardedVideo", "other", null, "video"}) {
            provider.onUnityAdsStart(placementId);
            provider.onUnityAdsClick(placementId);
        }
        assertEquals("ua:io;ua:ik;", events());
    }
}
