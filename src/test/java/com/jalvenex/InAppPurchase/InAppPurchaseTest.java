/*
 * Checks the in-app purchase gateway against PlayStore, a billing service registered for the test
 * application with a fixed catalog. Covered are loading prices after startSession, starting and
 * cancelling the buy flow, ignoring other activity results, reconnecting after the activity is
 * recreated, and refusing purchases that fail verification. Billing work runs on other threads and
 * posts back to the main looper, so tests call settle() after each step that talks to the store.
 * Each test launches a fresh activity and destroys it afterwards.
 */
package com.jalvenex.InAppPurchase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.jalvenex.InAppPurchase.util.Purchase;
import com.jalvenex.JalvenexLibs;
import com.jalvenex.NativeSide;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import org.cocos2dx.cpp.AppActivity;
import org.cocos2dx.cpp.AppHost;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class InAppPurchaseTest {
    private ActivityController<AppActivity> controller;
    private AppActivity activity;

    @Before
    public void setUp() throws Exception {
        NativeSide.calls.clear();
        controller = AppHost.launch();
        activity = controller.get();
    }

    @After
    public void tearDown() {
        // onDestroy disposes the helper and drops the inventory, shared statics between tests
        controller.pause().stop().destroy();
    }

    /** Lets the bind, the setup and the helper's worker threads post back to the main looper. */
    private static void settle() throws InterruptedException {
        // Forty rounds of idling the main looper and sleeping 25 ms, about one second in all, give
        // the worker threads time to post and their posts time to run.
        for (int i = 0; i < 40; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
    }

    private static PlayStore openStore() throws Exception {
        Map<String, String> catalog = new HashMap<String, String>();
        // The catalog maps each sku to the price text the store reports.
        catalog.put("coins_100", "$0.99");
        catalog.put("coins_500", "$3.99");
        PlayStore store = PlayStore.register(RuntimeEnvironment.getApplication(), catalog);
        // Skus are passed as one ";"-separated string.
        Gateway.startSession("coins_100;coins_500");
        settle();
        return store;
    }

    @Test
    public void startSessionLoadsPricesFromStore() throws Exception {
        openStore();
        assertEquals("YES", Gateway.isProductsAvailable(""));
        assertEquals("$3.99", Gateway.getProductPrice("coins_500"));
        // A sku that is not in the loaded inventory gives an empty price.
        assertEquals("", Gateway.getProductPrice("coins_900"));
    }

    @Test
    public void startSessionWithoutBillingServiceLeavesProductsUnavailable() throws Exception {
        // With no store registered there is nothing to bind to, so products stay unavailable.
        Gateway.startSession("coins_100;coins_500");
        settle();
        assertEquals("NO", Gateway.isProductsAvailable(""));
    }

    @Test
    public void payForProductStartsBuyFlowAndCancelEndsFailed() throws Exception {
        PlayStore store = openStore();
        assertEquals("SUCCESS", Gateway.payForProduct("coins_100"));
        // The buy flow is started as an IntentSender request on the activity.
        assertNotNull(shadowOf(activity).getLastIntentSenderRequest());
        // Ending the flow without a purchase reports a single failure to the native side.
        store.finishBuyFlow(activity);
        assertEquals(Arrays.asList("notifyPurchaseDidFailed"), NativeSide.calls);
    }

    @Test
    public void resultWithOtherRequestCodeIsNotClaimed() throws Exception {
        openStore();
        Gateway.payForProduct("coins_100");
        // 4242 is not the code the purchase flow used, so the result is left unclaimed and no
        // callback fires.
        assertFalse(JalvenexLibs.onActivityResult(4242, Activity.RESULT_CANCELED, null));
        assertTrue(NativeSide.calls.isEmpty());
    }

    @Test
    public void payForProductThatCannotStartFailsWithoutNotification() throws Exception {
        // A purchase cannot start before any session, nor afterwards for a sku the store lacks.
        // Neither case notifies the native side.
        assertEquals("FAILED", Gateway.payForProduct("coins_100"));
        openStore();
        assertEquals("FAILED", Gateway.payForProduct("coins_900"));
        assertTrue(NativeSide.calls.isEmpty());
    }

    @Test
    public void sessionComesBackWithANewActivityAndKeepsOneBinding() throws Exception {
        openStore();
        controller.recreate();
        activity = controller.get();
        // After recreate, settling lets the gateway reconnect before products are checked again.
        settle();
        assertEquals("YES", Gateway.isProductsAvailable(""));
        assertEquals("SUCCESS", Gateway.payForProduct("coins_100"));
        Gateway.startSession("");
        settle();
        // Starting another session must reuse the binding, leaving exactly one bound connection on
        // the application.
        assertEquals(1, shadowOf(RuntimeEnvironment.getApplication()).getBoundServiceConnections().size());
    }

    @Test
    public void purchaseNotSignedWithAppKeyIsRefusedWhenBoughtAndWhenOwned() throws Exception {
        PlayStore store = openStore();
        store.answerNextBuyWithPurchase();
        // The next buy ends with a purchase that the gateway refuses, reporting failure.
        Gateway.payForProduct("coins_100");
        store.finishBuyFlow(activity);
        settle();
        assertEquals(Arrays.asList("notifyPurchaseDidFailed"), NativeSide.calls);
        // A new inventory query finds it owned, but neither accepts nor consumes it
        Gateway.startSession("");
        settle();
        assertTrue(store.owns("coins_100"));
    }

    @Test
    public void payloadVerifiesOnlyForItsPackageAndSku() throws Exception {
        String pkg = activity.getPackageName();
        // The payload is tied to both package and sku. Changing either one, or sending an empty
        // payload, fails verification.
        String payload = IAPVerifyCenter.generatePayload(pkg, "coins_100");
        assertTrue(IAPVerifyCenter.verifyPurchase(purchase(pkg, "coins_100", payload)));
        assertFalse(IAPVerifyCenter.verifyPurchase(purchase(pkg, "coins_500", payload)));
        assertFalse(IAPVerifyCenter.verifyPurchase(purchase("com.other.app", "coins_100", payload)));
        assertFalse(IAPVerifyCenter.verifyPurchase(purchase(pkg, "coins_100", "")));
    }

    /**
     * Builds a Purchase from JSON that holds only the three fields verification reads.
     */
    private static Purchase purchase(String pkg, String sku, String payload) throws Exception {
        return new Purchase(new JSONObject().put("packageName", pkg).put("productId", sku)
                .put("developerPayload", payload).toString());
    }
}
