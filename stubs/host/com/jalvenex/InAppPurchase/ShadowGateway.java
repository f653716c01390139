package com.jalvenex.InAppPurchase;

import com.jalvenex.NativeSide;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/** Stand-in for the game's native receivers of InAppPurchase.Gateway: records each call in NativeSide. */
@Implements(Gateway.class)
public class ShadowGateway {
    @Implementation protected static void notifyPurchaseDidSuccessComplete() { NativeSide.record("notifyPurchaseDidSuccessComplete"); }
    @Implementation protected static void notifyPurchaseDidFailed() { NativeSide.record("notifyPurchaseDidFailed"); }
}
