/*
 * getBuyIntent keeps the last sale for finishBuyFlow, which answers the activity that started it;
 * owned purchases live in memory, refusing a rebuy with 7, until consumePurchase drops them.
 */
package com.jalvenex.InAppPurchase;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Base64;

import com.android.vending.billing.IInAppBillingService;

import java.nio.charset.StandardCharsets;
import java.security.KeyPairGenerator;
import java.security.Signature;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

import org.json.JSONObject;

/**
 * Stand-in for the Play Store's in-app billing service (v3) under Robolectric. It sells the catalog
 * the run gives (sku -> price, e.g. "$0.99") and owns nothing. Every buy flow ends cancelled,
 * unless a test's own call (answerNextBuyWithPurchase) makes the next one answer a purchase; the
 * store has no access to the app's key, so it signs that purchase with a key of its own, which the
 * app's purchase check refuses. register() makes it the service bound for the billing bind intent.
 */
public class PlayStore extends IInAppBillingService.Stub {
    public static final String BIND_ACTION = "com.android.vending.billing.InAppBillingService.BIND";
    public static final String STORE_PACKAGE = "com.android.vending";

    private final Application _app;
    private final Map<String, String> _catalog;
    private final Map<String, String[]> _owned = new LinkedHashMap<String, String[]>(); // token -> {sku, data, signature}
    private String[] _lastBuy; // {packageName, sku, payload}
    private boolean _answerPurchase = false;

    public static PlayStore register(Application app, Map<String, String> catalog) {
        PlayStore store = new PlayStore(app, catalog);
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(
                new Intent(BIND_ACTION).setPackage(STORE_PACKAGE),
                new ComponentName(STORE_PACKAGE, PlayStore.class.getName()), store);
        return store;
    }

    private PlayStore(Application app, Map<String, String> catalog) {
        _app = app;
        _catalog = catalog;
    }

    /** The test's own call: the next buy flow answers a purchase instead of ending cancelled. */
    public synchronized void answerNextBuyWithPurchase() {
        _answerPurchase = true;
    }

    public synchronized boolean owns(String sku) {
        for (String[] purchase : _owned.values()) if (purchase[0].equals(sku)) return true;
        return false;
    }

    /** Plays the store's purchase screen closing: its answer goes back to the activity that started the last buy flow. */
    public void finishBuyFlow(Activity activity) throws Exception {
        int requestCode = shadowOf(activity).getLastIntentSenderRequest().requestCode;
        Intent answer = new Intent();
        synchronized (this) {
            if (!_answerPurchase) {
                answer.putExtra("RESPONSE_CODE", 1);
            } else {
                _answerPurchase = false;
                String token = UUID.randomUUID().toString();
                String data = new JSONObject().put("orderId", "order." + token).put("packageName", _lastBuy[0])
                        .put("productId", _lastBuy[1]).put("purchaseTime", System.currentTimeMillis())
                        .put("purchaseState", 0).put("developerPayload", _lastBuy[2]).put("purchaseToken", token).toString();
                String signature = signWithOwnKey(data);
                _owned.put(token, new String[] {_lastBuy[1], data, signature});
                answer.putExtra("RESPONSE_CODE", 0).putExtra("INAPP_PURCHASE_DATA", data).putExtra("INAPP_DATA_SIGNATURE", signature);
            }
        }
        int resultCode = answer.getIntExtra("RESPONSE_CODE", 1) == 0 ? Activity.RESULT_OK : Activity.RESULT_CANCELED;
        shadowOf(activity).callOnActivityResult(requestCode, resultCode, answer);
    }

    @Override
    public int isBillingSupported(int apiVersion, String packageName, String type) {
        // The store serves only an app whose manifest asks for the billing permission
        try {
            String[] permissions = _app.getPackageManager().getPackageInfo(packageName, PackageManager.GET_PERMISSIONS).requestedPermissions;
            if (permissions == null || !Arrays.asList(permissions).contains("com.android.vending.BILLING")) return 5;
        } catch (PackageManager.NameNotFoundException e) {
            return 5;
        }
        // Subscriptions ("subs") get 3, billing unavailable, where the Play Store can answer 0 for
        // them from API 3.
        return (apiVersion >= 3 && "inapp".equals(type)) ? 0 : 3;
    }

    @Override
    public synchronized Bundle getSkuDetails(int apiVersion, String packageName, String type, Bundle skusBundle) {
        Bundle answer = new Bundle();
        ArrayList<String> skus = skusBundle.getStringArrayList("ITEM_ID_LIST");
        if (skus == null) {
            answer.putInt("RESPONSE_CODE", 5);
            return answer;
        }
        ArrayList<String> details = new ArrayList<String>();
        try {
            for (String sku : skus) {
                if (_catalog.containsKey(sku)) {
                    // Details carry only productId, type and price; the Play Store also sends
                    // fields such as title, description and price_amount_micros.
                    details.add(new JSONObject().put("productId", sku).put("type", type).put("price", _catalog.get(sku)).toString());
                }
            }
        } catch (Exception e) {
            answer.putInt("RESPONSE_CODE", 6);
            return answer;
        }
        answer.putInt("RESPONSE_CODE", 0);
        answer.putStringArrayList("DETAILS_LIST", details);
        return answer;
    }

    @Override
    public synchronized Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type, String developerPayload) {
        Bundle answer = new Bundle();
        if (!_catalog.containsKey(sku)) {
            answer.putInt("RESPONSE_CODE", 4);
        } else if (owns(sku)) {
            answer.putInt("RESPONSE_CODE", 7);
        } else {
            _lastBuy = new String[] {packageName, sku, developerPayload};
            Intent flow = new Intent("com.android.vending.billing.PURCHASE").setPackage(STORE_PACKAGE).putExtra("sku", sku);
            answer.putInt("RESPONSE_CODE", 0);
            answer.putParcelable("BUY_INTENT", PendingIntent.getActivity(_app, 0, flow, PendingIntent.FLAG_IMMUTABLE));
        }
        return answer;
    }

    @Override
    public synchronized Bundle getPurchases(int apiVersion, String packageName, String type, String continuationToken) {
        ArrayList<String> skus = new ArrayList<String>();
        ArrayList<String> data = new ArrayList<String>();
        ArrayList<String> signatures = new ArrayList<String>();
        // Every owned purchase comes back whatever the type, and never a continuation token,
        // whereas the Play Store pages long lists with INAPP_CONTINUATION_TOKEN.
        for (String[] purchase : _owned.values()) {
            skus.add(purchase[0]);
            data.add(purchase[1]);
            signatures.add(purchase[2]);
        }
        Bundle answer = new Bundle();
        answer.putInt("RESPONSE_CODE", 0);
        answer.putStringArrayList("INAPP_PURCHASE_ITEM_LIST", skus);
        answer.putStringArrayList("INAPP_PURCHASE_DATA_LIST", data);
        answer.putStringArrayList("INAPP_DATA_SIGNATURE_LIST", signatures);
        return answer;
    }

    @Override
    public synchronized int consumePurchase(int apiVersion, String packageName, String purchaseToken) {
        return (_owned.remove(purchaseToken) != null) ? 0 : 8;
    }

    private static String signWithOwnKey(String data) throws Exception {
        Signature signer = Signature.getInstance("SHA1withRSA");
        // A new RSA key pair is made for every signature, so no single public key verifies them,
        // unlike the Play Store's one key per app.
        signer.initSign(KeyPairGenerator.getInstance("RSA").generateKeyPair().getPrivate());
        signer.update(data.getBytes(StandardCharsets.UTF_8));
        return Base64.encodeToString(signer.sign(), Base64.NO_WRAP);
    }
}
