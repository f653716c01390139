package com.belnebex.mediation;

import com.belnebex.ads.interstitial.AdInterstitialEvents;
import com.belnebex.ads.interstitial.AdInterstitialIn;
import com.belnebex.core.Logger;
import com.belnebex.enums.AdNetwork;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Singleton that the networks' modules report to. Interstitial events are handed on to
 * AdInterstitialIn, and every event is queued as "shortcut:code;" until the next request to the
 * server takes the queue (SyncTask sends it as evque, and puts it back when the request fails).
 */
public class MediationEventsGate implements AdInterstitialEvents {

    private static final String TAG = "Mediation.EventsGate";
    private final List<String> eventsStack = new ArrayList<>();

    // region Singleton
    private static MediationEventsGate sInstance;

    public static synchronized MediationEventsGate getInstance() {
        if (sInstance == null) {
            sInstance = new MediationEventsGate();
        }
        return sInstance;
    }

    private MediationEventsGate() {

    }
    // endregion

    /**
     * Returns the queued events as one string and empties the queue. Called from SyncTask's worker
     * thread.
     */
    public synchronized String getEventsStackString() {
        StringBuilder events = new StringBuilder();
        for (String event : eventsStack) {
            events.append(event).append(';');
        }
        eventsStack.clear();
        return events.toString();
    }

    /**
     * Puts back the events that a failed request took, ahead of those queued since.
     */
    public synchronized void restoreEventsStackString(String events) {
        if (events.isEmpty()) return;
        eventsStack.addAll(0, Arrays.asList(events.split(";")));
    }

    private synchronized void pushEvent(AdNetwork adNetwork, String eventCode) {
        eventsStack.add(adNetwork.getShortcut() + ":" + eventCode);
        Logger.debug(TAG, "pushEvent", adNetwork.toString() + " " + eventCode);
    }

    public void onSdkInitialized(AdNetwork adNetwork) {
        pushEvent(adNetwork, "si");
    }

    // region AdInterstitialEvents
    @Override
    public void onInterstitialAdStartCache(AdNetwork adNetwork) {
        pushEvent(adNetwork, "sc");
        AdInterstitialIn.getInstance().onInterstitialAdStartCache(adNetwork);
    }

    @Override
    public void onInterstitialAdLoaded(AdNetwork adNetwork) {
        pushEvent(adNetwork, "il");
        AdInterstitialIn.getInstance().onInterstitialAdLoaded(adNetwork);
    }

    @Override
    public void onInterstitialAdFailedToLoad(AdNetwork adNetwork, int errCode, String errMessage) {
        pushEvent(adNetwork, "if" + errCode);
        AdInterstitialIn.getInstance().onInterstitialAdFailedToLoad(adNetwork, errCode, errMessage);
    }

    @Override
    public void onInterstitialAdOpened(AdNetwork adNetwork) {
        pushEvent(adNetwork, "io");
        AdInterstitialIn.getInstance().onInterstitialAdOpened(adNetwork);
    }

    @Override
    public void onInterstitialAdClosed(AdNetwork adNetwork) {
        pushEvent(adNetwork, "ic");
        AdInterstitialIn.getInstance().onInterstitialAdClosed(adNetwork);
    }

    @Override
    public void onInterstitialAdClicked(AdNetwork adNetwork) {
        pushEvent(adNetwork, "ik");
        AdInterstitialIn.getInstance().onInterstitialAdClicked(adNetwork);
    }
    // endregion
}
