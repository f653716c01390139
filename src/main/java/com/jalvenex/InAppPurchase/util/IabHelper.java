/*
 * Talks to Google Play's in-app billing service for one-time products: binds it, checks support,
 * then serves inventory queries, the buy flow and consumption. startSetup must finish successfully
 * before the other calls, which otherwise throw IllegalStateException; the service binding, the
 * setup flag and the single pending purchase are shared state that dispose tears down. Queries and
 * consumption run on a new thread each and post their listener call to the main thread, dropping
 * it after dispose. The buy flow's result comes back only through handleActivityResult, which the
 * owning activity has to call with its activity results.
 */
package com.jalvenex.InAppPurchase.util;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.RemoteException;
import android.util.Base64;
import android.util.Log;

import com.android.vending.billing.IInAppBillingService;

import org.json.JSONException;

import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;
import java.util.ArrayList;
import java.util.List;

/**
 * The app's in-app billing helper over Google Play's billing service (API 3, in-app products):
 * binds the service, queries owned purchases and product details, runs the buy flow and consumes.
 * A purchase, bought or owned, is accepted only when its signature verifies against the public key
 * given to the constructor.
 */
public class IabHelper {

    /**
     * Store response codes this class names; any other code the store returns is passed to
     * IabResult unchanged.
     */
    public static final int BILLING_RESPONSE_RESULT_OK = 0;
    public static final int BILLING_RESPONSE_RESULT_USER_CANCELED = 1;

    // The helper's own failures
    public static final int IABHELPER_SETUP_FAILED = -1001;
    public static final int IABHELPER_REMOTE_EXCEPTION = -1002;
    public static final int IABHELPER_BAD_RESPONSE = -1003;
    public static final int IABHELPER_VERIFICATION_FAILED = -1004;
    public static final int IABHELPER_UNKNOWN_PURCHASE_RESPONSE = -1006;

    private static final int API_VERSION = 3;
    /**
     * At most this many skus go into one details request; longer lists are split in
     * querySkuDetails.
     */
    private static final int SKU_DETAILS_PER_QUERY = 20;
    private static final String ITEM_TYPE_INAPP = "inapp";
    /**
     * setPackage makes the bind intent explicit to the Play Store app, so only that package's
     * service can answer it.
     */
    private static final String BIND_ACTION = "com.android.vending.billing.InAppBillingService.BIND";
    private static final String STORE_PACKAGE = "com.android.vending";

    private static final String RESPONSE_CODE = "RESPONSE_CODE";
    private static final String RESPONSE_BUY_INTENT = "BUY_INTENT";
    private static final String RESPONSE_INAPP_PURCHASE_DATA = "INAPP_PURCHASE_DATA";
    private static final String RESPONSE_INAPP_SIGNATURE = "INAPP_DATA_SIGNATURE";
    private static final String RESPONSE_INAPP_PURCHASE_DATA_LIST = "INAPP_PURCHASE_DATA_LIST";
    private static final String RESPONSE_INAPP_SIGNATURE_LIST = "INAPP_DATA_SIGNATURE_LIST";
    private static final String RESPONSE_CONTINUATION_TOKEN = "INAPP_CONTINUATION_TOKEN";
    private static final String RESPONSE_SKU_DETAILS_LIST = "DETAILS_LIST";
    private static final String SKU_DETAILS_ITEM_LIST = "ITEM_ID_LIST";

    public interface OnIabSetupFinishedListener {
        void onIabSetupFinished(IabResult result);
    }

    public interface QueryInventoryFinishedListener {
        void onQueryInventoryFinished(IabResult result, Inventory inventory);
    }

    public interface OnIabPurchaseFinishedListener {
        void onIabPurchaseFinished(IabResult result, Purchase purchase);
    }

    public interface OnConsumeFinishedListener {
        void onConsumeFinished(Purchase purchase, IabResult result);
    }

    private final Context _context;
    private final String _publicKey;
    /**
     * Results of the worker threads are posted through this handler so listeners run on the main
     * thread.
     */
    private final Handler _mainHandler = new Handler(Looper.getMainLooper());
    private boolean _debugLog = false;
    private String _tag = "IabHelper";

    private IInAppBillingService _service;
    private ServiceConnection _connection;
    private boolean _bound = false;
    private boolean _setupDone = false;
    private boolean _disposed = false;

    /**
     * Only one buy flow is tracked; launching another replaces the request code and listener of
     * the earlier one.
     */
    private int _purchaseRequestCode;
    private OnIabPurchaseFinishedListener _purchaseListener;

    public IabHelper(Context context, String base64PublicKey) {
        _context = context.getApplicationContext();
        _publicKey = base64PublicKey;
    }

    public void enableDebugLogging(boolean enable, String tag) {
        _debugLog = enable;
        _tag = tag;
    }

    public void startSetup(final OnIabSetupFinishedListener listener) {
        logDebug("startSetup: binding the billing service");
        _connection = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder binder) {
                // After dispose a late connection is ignored and the setup listener is never
                // called.
                if (_disposed) return;
                _service = IInAppBillingService.Stub.asInterface(binder);
                // The listener runs on the main thread, where connection callbacks arrive;
                // checkBillingSupported decides success and sets the setup flag. If the service
                // restarts, this runs again and calls the listener again.
                listener.onIabSetupFinished(checkBillingSupported());
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
                logDebug("Billing service disconnected");
                // Clearing the flag makes every later query, buy or consume throw until a
                // reconnect passes checkBillingSupported again.
                _service = null;
                _setupDone = false;
            }
        };
        try {
            Intent intent = new Intent(BIND_ACTION).setPackage(STORE_PACKAGE);
            // bindService answers false when no service matches the intent, for instance without
            // the Play Store; an exception here counts the same.
            _bound = _context.bindService(intent, _connection, Context.BIND_AUTO_CREATE);
        } catch (Exception e) {
            logError("startSetup: " + e);
            _bound = false;
        }
        if (!_bound) {
            // Failure to bind is reported at once, on the caller's thread, before startSetup
            // returns.
            listener.onIabSetupFinished(new IabResult(IABHELPER_SETUP_FAILED, "Billing service unavailable on device"));
        }
    }

    public void queryInventoryAsync(final boolean querySkuDetails, final List<String> skus,
                                    final QueryInventoryFinishedListener listener) {
        // Throws on the caller's thread, before any thread starts, when setup has not succeeded.
        checkSetupDone("queryInventory");
        // The worker keeps its own reference, so dispose clearing the field does not change the
        // service it uses.
        final IInAppBillingService service = _service;
        new Thread(() -> {
            Inventory inventory = new Inventory();
            IabResult result;
            try {
                int response = queryPurchases(service, inventory);
                // Product details are fetched only after the owned purchases loaded without error;
                // a failing details call replaces the OK code.
                if (response == BILLING_RESPONSE_RESULT_OK && querySkuDetails) {
                    response = querySkuDetails(service, skus, inventory);
                }
                result = new IabResult(response, (response == BILLING_RESPONSE_RESULT_OK)
                        ? "Inventory refresh successful" : "Error refreshing inventory");
            } catch (RemoteException e) {
                result = new IabResult(IABHELPER_REMOTE_EXCEPTION, "Remote exception while refreshing inventory");
            } catch (JSONException e) {
                result = new IabResult(IABHELPER_BAD_RESPONSE, "Bad JSON while refreshing inventory");
            }
            final IabResult finalResult = result;
            // A failed refresh hands the listener a null inventory, never a partial one.
            final Inventory finalInventory = result.isSuccess() ? inventory : null;
            _mainHandler.post(() -> {
                // Checked on the main thread when the post runs, so a dispose in between silences
                // the listener.
                if (!_disposed) listener.onQueryInventoryFinished(finalResult, finalInventory);
            });
        }, "IabHelper.queryInventory").start();
    }

    /** Throws when the flow cannot start; the listener gets the outcome only of a flow that started. */
    public void launchPurchaseFlow(Activity activity, String sku, int requestCode,
                                   OnIabPurchaseFinishedListener listener, String developerPayload) {
        checkSetupDone("launchPurchaseFlow");
        try {
            logDebug("launchPurchaseFlow: " + sku);
            // A blocking remote call made on the caller's thread.
            Bundle buy = _service.getBuyIntent(API_VERSION, _context.getPackageName(), sku, ITEM_TYPE_INAPP, developerPayload);
            int response = getResponseCode(buy);
            if (response != BILLING_RESPONSE_RESULT_OK) {
                // A refused buy intent is thrown and caught below like any other failure, so the
                // caller sees one kind of IllegalStateException.
                throw new IllegalStateException("Unable to buy " + sku + " (response " + response + ")");
            }
            PendingIntent buyIntent = buy.getParcelable(RESPONSE_BUY_INTENT);
            // Stored before the purchase screen starts, so handleActivityResult can recognise the
            // result when it comes back.
            _purchaseRequestCode = requestCode;
            _purchaseListener = listener;
            activity.startIntentSenderForResult(buyIntent.getIntentSender(), requestCode, new Intent(), 0, 0, 0);
        } catch (Exception e) {
            logError("launchPurchaseFlow: " + e);
            // Nothing is pending after a failed launch, so a later result with this request code
            // is not taken.
            _purchaseListener = null;
            throw new IllegalStateException("Failed to start the purchase flow", e);
        }
    }

    /** True only for the request code of the pending buy flow, whose listener then gets the outcome. */
    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        // False lets the caller route other activity results elsewhere; it is also false when no
        // buy flow is pending.
        if (_purchaseListener == null || requestCode != _purchaseRequestCode) return false;
        OnIabPurchaseFinishedListener listener = _purchaseListener;
        // Cleared before the listener runs, so each pending flow reports exactly once.
        _purchaseListener = null;

        // Example: RESULT_OK with null data gives -1003, which fails the first test and lands in
        // the "Problem purchasing item" branch with code -1003.
        int response = (data == null) ? IABHELPER_BAD_RESPONSE : getResponseCode(data.getExtras());
        if (resultCode == Activity.RESULT_OK && response == BILLING_RESPONSE_RESULT_OK) {
            String purchaseData = data.getStringExtra(RESPONSE_INAPP_PURCHASE_DATA);
            String signature = data.getStringExtra(RESPONSE_INAPP_SIGNATURE);
            // A purchase that fails the signature check reaches the listener as code -1004 with a
            // null purchase.
            if (!verifySignature(purchaseData, signature)) {
                logError("Purchase signature verification failed: " + purchaseData);
                listener.onIabPurchaseFinished(new IabResult(IABHELPER_VERIFICATION_FAILED, "Signature verification failed"), null);
                return true;
            }
            try {
                // The Purchase constructor throws when the JSON lacks a productId, which the catch
                // turns into code -1003.
                listener.onIabPurchaseFinished(new IabResult(BILLING_RESPONSE_RESULT_OK, "Purchase successful"),
                        new Purchase(purchaseData));
            } catch (JSONException e) {
                listener.onIabPurchaseFinished(new IabResult(IABHELPER_BAD_RESPONSE, "Bad purchase data"), null);
            }
        } else if (resultCode == Activity.RESULT_OK) {
            // The activity finished normally but the store's code is not OK; that code goes to the
            // listener unchanged.
            listener.onIabPurchaseFinished(new IabResult(response, "Problem purchasing item"), null);
        } else if (resultCode == Activity.RESULT_CANCELED) {
            // A cancelled activity is reported as the store's user-cancel code 1, whatever the
            // extras say.
            listener.onIabPurchaseFinished(new IabResult(BILLING_RESPONSE_RESULT_USER_CANCELED, "User canceled"), null);
        } else {
            listener.onIabPurchaseFinished(new IabResult(IABHELPER_UNKNOWN_PURCHASE_RESPONSE, "Unknown purchase response"), null);
        }
        return true;
    }

    /**
     * Consumes one purchase by its token on a new thread; the listener is optional and, like the
     * query listener, runs on the main thread unless dispose came first.
     */
    public void consumeAsync(final Purchase purchase, final OnConsumeFinishedListener listener) {
        checkSetupDone("consume");
        final IInAppBillingService service = _service;
        final String packageName = _context.getPackageName();
        new Thread(() -> {
            IabResult result;
            try {
                int response = service.consumePurchase(API_VERSION, packageName, purchase.getToken());
                result = new IabResult(response, (response == BILLING_RESPONSE_RESULT_OK)
                        ? "Consumed " + purchase.getSku() : "Error consuming " + purchase.getSku());
            } catch (RemoteException e) {
                result = new IabResult(IABHELPER_REMOTE_EXCEPTION, "Remote exception while consuming " + purchase.getSku());
            }
            final IabResult finalResult = result;
            _mainHandler.post(() -> {
                if (!_disposed && listener != null) listener.onConsumeFinished(purchase, finalResult);
            });
        }, "IabHelper.consume").start();
    }

    /**
     * _disposed is set first so results already posted by worker threads are dropped; unbinding
     * happens only if startSetup bound the service, and its error is just logged.
     */
    public void dispose() {
        logDebug("dispose");
        _disposed = true;
        _setupDone = false;
        _purchaseListener = null;
        if (_bound) {
            try {
                _context.unbindService(_connection);
            } catch (Exception e) {
                logError("dispose: " + e);
            }
        }
        _bound = false;
        _service = null;
        _connection = null;
    }

    // PRIVATE |==============================

    private IabResult checkBillingSupported() {
        if (_service == null) {
            return new IabResult(IABHELPER_SETUP_FAILED, "Billing service unavailable on device");
        }
        try {
            int response = _service.isBillingSupported(API_VERSION, _context.getPackageName(), ITEM_TYPE_INAPP);
            if (response != BILLING_RESPONSE_RESULT_OK) {
                return new IabResult(response, "In-app billing v3 not supported");
            }
            // The only place the setup flag becomes true.
            _setupDone = true;
            return new IabResult(BILLING_RESPONSE_RESULT_OK, "Setup successful");
        } catch (RemoteException e) {
            return new IabResult(IABHELPER_REMOTE_EXCEPTION, "Remote exception during setup");
        }
    }

    /**
     * Reads owned purchases page by page: each reply may carry a continuation token, sent back in
     * the next call until it is null or empty. Purchases whose signature fails are logged and left
     * out without failing the query; a non-OK page ends it with that page's code.
     */
    private int queryPurchases(IInAppBillingService service, Inventory inventory) throws RemoteException, JSONException {
        String token = null;
        do {
            Bundle owned = service.getPurchases(API_VERSION, _context.getPackageName(), ITEM_TYPE_INAPP, token);
            int response = getResponseCode(owned);
            if (response != BILLING_RESPONSE_RESULT_OK) return response;
            ArrayList<String> data = owned.getStringArrayList(RESPONSE_INAPP_PURCHASE_DATA_LIST);
            ArrayList<String> signatures = owned.getStringArrayList(RESPONSE_INAPP_SIGNATURE_LIST);
            // Data and signatures are paired by index, so lists that are missing or of unequal
            // length make the whole reply unusable.
            if (data == null || signatures == null || data.size() != signatures.size()) return IABHELPER_BAD_RESPONSE;
            for (int i = 0; i < data.size(); i++) {
                if (verifySignature(data.get(i), signatures.get(i))) {
                    // A JSON error here leaves this method and becomes code -1003 in
                    // queryInventoryAsync.
                    inventory.addPurchase(new Purchase(data.get(i)));
                } else {
                    logError("Owned purchase signature verification failed: " + data.get(i));
                }
            }
            token = owned.getString(RESPONSE_CONTINUATION_TOKEN);
        } while (token != null && !token.isEmpty());
        return BILLING_RESPONSE_RESULT_OK;
    }

    private int querySkuDetails(IInAppBillingService service, List<String> skus, Inventory inventory) throws RemoteException, JSONException {
        // A null list asks for no details; an empty one also ends with OK, since the loop never
        // runs.
        if (skus == null) return BILLING_RESPONSE_RESULT_OK;
        // Example: 45 skus are sent as 0 to 19, 20 to 39 and 40 to 44, three calls; the first
        // non-OK reply stops the rest, keeping the details already added.
        for (int from = 0; from < skus.size(); from += SKU_DETAILS_PER_QUERY) {
            Bundle query = new Bundle();
            query.putStringArrayList(SKU_DETAILS_ITEM_LIST,
                    new ArrayList<String>(skus.subList(from, Math.min(skus.size(), from + SKU_DETAILS_PER_QUERY))));
            Bundle details = service.getSkuDetails(API_VERSION, _context.getPackageName(), ITEM_TYPE_INAPP, query);
            int response = getResponseCode(details);
            if (response != BILLING_RESPONSE_RESULT_OK) return response;
            ArrayList<String> list = details.getStringArrayList(RESPONSE_SKU_DETAILS_LIST);
            if (list == null) return IABHELPER_BAD_RESPONSE;
            for (String json : list) inventory.addSkuDetails(new SkuDetails(json));
        }
        return BILLING_RESPONSE_RESULT_OK;
    }

    /** The store's signature (Base64, SHA1withRSA) of the purchase data, against the app's public key (Base64 X.509). */
    private boolean verifySignature(String data, String signature) {
        if (data == null || signature == null || _publicKey == null) return false;
        try {
            // The key is decoded and parsed again on every call; a bad key makes each verification
            // return false through the catch.
            PublicKey key = KeyFactory.getInstance("RSA")
                    .generatePublic(new X509EncodedKeySpec(Base64.decode(_publicKey, Base64.DEFAULT)));
            Signature verifier = Signature.getInstance("SHA1withRSA");
            verifier.initVerify(key);
            verifier.update(data.getBytes("UTF-8"));
            return verifier.verify(Base64.decode(signature, Base64.DEFAULT));
        } catch (Exception e) {
            logError("verifySignature: " + e);
            return false;
        }
    }

    /**
     * Example: no bundle or no code gives 0; an Integer or Long 6 gives 6; a String "0" gives
     * -1003 because only numbers are accepted.
     */
    private static int getResponseCode(Bundle bundle) {
        // The service may leave the code out when it is OK
        Object code = (bundle == null) ? null : bundle.get(RESPONSE_CODE);
        if (code == null) return BILLING_RESPONSE_RESULT_OK;
        if (code instanceof Number) return ((Number) code).intValue();
        return IABHELPER_BAD_RESPONSE;
    }

    private void checkSetupDone(String operation) {
        if (!_setupDone) throw new IllegalStateException("IabHelper is not set up, cannot " + operation);
    }

    private void logDebug(String message) {
        // Debug lines appear only after enableDebugLogging(true, ...); errors are always logged.
        if (_debugLog) Log.d(_tag, message);
    }

    private void logError(String message) {
        Log.e(_tag, message);
    }
}
