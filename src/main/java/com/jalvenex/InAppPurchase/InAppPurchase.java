package com.jalvenex.InAppPurchase;

import android.content.Intent;

import com.jalvenex.AppConfig;
import com.jalvenex.JalvenexLibs;
import com.jalvenex.InAppPurchase.util.IabHelper;
import com.jalvenex.InAppPurchase.util.IabResult;
import com.jalvenex.InAppPurchase.util.Inventory;
import com.jalvenex.InAppPurchase.util.Purchase;
import com.jalvenex.InAppPurchase.util.SkuDetails;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.cocos2dx.cpp.AppActivity;

/**
 * All state is static and shared by the whole process; startSession must run before prices or
 * availability can be read.
 */
public class InAppPurchase {
    /**
     * While true, owned purchases found by the inventory query and each new verified purchase are
     * consumed, so the same product can be bought again.
     */
    private static boolean _isAutoConsumePurchases = true;

    static private Inventory _inventory = null;
    /**
     * The list is kept between sessions; a later call with "" reuses the last list.
     */
    static private List<String> ALL_PRODUCTS_IDS = new ArrayList<String>();

    // The helper object
    private static IabHelper _iapHelper = null;

    // PUBLIC |==============================

    public static void onCreate() {
        LOG("onCreate");

        // A new activity gets back the session that the last one's onDestroy disposed
        if (ALL_PRODUCTS_IDS.size() > 0) startSession("");
    }

    public static void onDestroy() {
        LOG("onDestroy");

        // Dispose all
        try {if (_iapHelper != null) {_iapHelper.dispose();}} catch (Exception e) {}
        _inventory = null;
        // Listeners compare _iapHelper with null to detect that onDestroy ran while their async
        // work was pending.
        _iapHelper = null;
    }

    public static boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        LOG("onActivityResult(" + requestCode + "," + resultCode + "," + data);
        try {
            // Returning false tells the caller the helper did not take the result.
            if (_iapHelper == null)
                return false;

            return _iapHelper.handleActivityResult(requestCode, resultCode, data);
        } catch (Exception e) {
            return false;
        }
    }

    // Start session
    // Must call before doing any work
    public static void startSession(String productIds) {
        LOG("startSession (" + productIds + ")");

        try {
            // Ids are separated by ";", e.g. "a;b;c" gives 3 ids. split drops trailing empties, so
            // "a;b;" gives 2, but "a;;b" keeps an empty id. A null argument throws and is
            // swallowed.
            if(!productIds.equals("")) {
                // Update products
                ALL_PRODUCTS_IDS = new ArrayList<String>(Arrays.asList(productIds.split(";")));

                LOG("startSession > Added ALL_PRODUCTS_IDS data. Count=" + ALL_PRODUCTS_IDS.size());
            }

            // No products? Nothing to do
            if(ALL_PRODUCTS_IDS.size() == 0) {
                LOG("startSession > No ALL_PRODUCTS_IDS data. Exit!");
                return;
            }

            // Check shared context
            if(AppActivity.shared() == null) {
                throw new Exception("SharedActivity is NULL");
            }

            LOG("_iapHelper Create & StartSetup");

            // Create the helper, passing it our context and the public key to verify signatures with
            if (_iapHelper != null) _iapHelper.dispose();
            _iapHelper = new IabHelper(AppActivity.shared(), getPublicKey());

            // enable debug logging (for a production application, you should set this to false).
            _iapHelper.enableDebugLogging(JalvenexLibs.isLogEnabled, "InAppPurchase:IabHelper");

            // Start setup. This is asynchronous and the specified listener will be called once setup completes.
            _iapHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
                public void onIabSetupFinished(IabResult result) {
                    try {
                        LOG("onIabSetupFinished");

                        if (!result.isSuccess()) {
                            // Oh noes, there was a problem.
                            LOG("onIabSetupFinished:ERROR: Problem setting up in-app billing: " + result);
                            return;
                        }

                        // Have we been disposed of in the meantime? If so, quit.
                        if (_iapHelper == null) return;

                        LOG("onIabSetupFinished: Successful. Querying inventory.");

                        // IAB is fully set up. Now, let's get an inventory of stuff we own.
                        _iapHelper.queryInventoryAsync(true, ALL_PRODUCTS_IDS, mGotInventoryListener);

                    } catch (Exception e) {}
                }
            });

        } catch (Exception e) {}
    }

    // Check if products are Available
    public static boolean isProductsAvailable() {
        LOG("isProductsAvailable");

        try {
            // Stays null until the first inventory query succeeds, so this returns false until
            // then.
            if (_inventory == null) return false;

            // Check count
            int skuCount = _inventory.getSkuCount();
            LOG("isProductsAvailable. skuCount=" + skuCount);

            return (skuCount > 0);
        } catch (Exception e) {
            return false;
        }
    }

    // Get product price
    public static String getProductPrice(String productId) {
        LOG("getProductPrice: " + productId);

        try {
            // Check _inventory
            if (_inventory == null) {
                return "";
            }

            // Get product data
            SkuDetails skuData = _inventory.getSkuDetails(productId);

            // Check skuData
            if (skuData == null) {
                return "";
            }

            // Get price
            return skuData.getFriendlyPrice();

        } catch (Exception e) {
            return "";
        }
    }

    // Start buy process
    public static boolean launchPurchaseFlow(String sku) {
        try {
            LOG("launchPurchaseFlow: " + sku);

            // Check share context
            if(AppActivity.shared() == null) {
                throw new Exception("SharedActivity is NULL");
            }

            // A null payload stops the purchase before the helper is touched.
            String payload = IAPVerifyCenter.generatePayload(AppActivity.shared().getPackageName(), sku);

            // Check payload
            if (payload == null) {
                LOG("launchPurchaseFlow: ERROR: Cannot generate payload");
                return false;
            }

            // Check Google IAB
            if (_iapHelper == null) {
                LOG("launchPurchaseFlow: ERROR: _iapHelper is null");
                return false;
            }

            int requestID = 10001;
            _iapHelper.launchPurchaseFlow(AppActivity.shared(), sku, requestID,
                    new IabHelper.OnIabPurchaseFinishedListener() {
                        public void onIabPurchaseFinished(IabResult result, Purchase purchase) {
                            // Every outcome, including cancel or a failed check, ends in exactly
                            // one of the two native notifications.
                            if (execOnIabPurchaseFinishedLogic(result, purchase)) {
                                Gateway.notifyPurchaseDidSuccessComplete();
                            } else {
                                Gateway.notifyPurchaseDidFailed();
                            }
                        }
                    }, payload);

            // True means the flow was launched, not that anything was bought.
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    // Verify the developer payload of the purchase.
    static boolean verifyDeveloperPayload(Purchase p) {
        // p must not be null; the caller reaches this only after a successful result.
        LOG("verifyDeveloperPayload: " + p.toString());
        return IAPVerifyCenter.verifyPurchase(p);
    }

    // PRIVATE |==============================

    private static String getPublicKey() {
        // The key is built from the five config parts in exactly this order; reordering them
        // changes the key.
        return AppConfig.GooglePublicKey1 + AppConfig.GooglePublicKeyJ + AppConfig.GooglePublicKey2 + AppConfig.GooglePublicKeyJ + AppConfig.GooglePublicKey3;
    }

    // LOG FUNCTION |==============================

    protected static void LOG(String format) {
        JalvenexLibs.LOG("InAppPurchase", format);
    }

    // LISTENER |==============================

    static IabHelper.QueryInventoryFinishedListener mGotInventoryListener = new IabHelper.QueryInventoryFinishedListener() {
        public void onQueryInventoryFinished(IabResult result, Inventory inventory) {
            try {
                LOG("onQueryInventoryFinished: Query inventory finished.");

                // Have we been disposed of in the meantime? If so, quit.
                if (_iapHelper == null) return;

                // Is it a failure?
                if (result.isFailure()) {
                    LOG("onQueryInventoryFinished:ERROR: Failed to query inventory: " + result);
                    return;
                }

                LOG("onQueryInventoryFinished: Query inventory was successful.");
                // Stored before consuming, so the saved inventory still lists the owned items that
                // are being consumed.
                _inventory = inventory;

                // Check do we needed to consume all purchases
                if (_isAutoConsumePurchases) {
                    List<String> ownedSkus = inventory.getAllOwnedSkus();
                    for(String sku : ownedSkus) {
                        if (_inventory.hasPurchase(sku)) {
                            _iapHelper.consumeAsync(inventory.getPurchase(sku),
                                    mConsumeFinishedListener);
                        }
                    }
                }

            } catch (Exception e) {}
        }
    };

    // Called when consumption is complete
    static IabHelper.OnConsumeFinishedListener mConsumeFinishedListener =
            new IabHelper.OnConsumeFinishedListener() {
                public void onConsumeFinished(Purchase purchase, IabResult result) {
                    LOG("mConsumeFinishedListener: Consumption finished. Purchase: " + purchase + ", result: " + result);
                }
            };

    // onIabPurchaseFinished() logic
    static boolean execOnIabPurchaseFinishedLogic(IabResult result, Purchase purchase) {
        LOG("mPurchaseFinishedListener: Purchase finished: " + result + ", purchase: " + purchase);

        // if we were disposed of in the meantime, quit.
        if (_iapHelper == null) return false;

        // Check for errors
        if (result.isFailure()) {
            LOG("mPurchaseFinishedListener: Error purchasing: " + result);
            return false;
        }

        // Verify the developer payload
        if (!verifyDeveloperPayload(purchase)) {
            LOG("mPurchaseFinishedListener: Error purchasing. Authenticity verification failed.");
            return false;
        }

        // Successful
        LOG("mPurchaseFinishedListener: Purchase successful.");

        // Check do we needed to consume purchase
        if (_isAutoConsumePurchases) {
            // Consumption is asynchronous and its result is only logged; true is returned before
            // it finishes.
            _iapHelper.consumeAsync(purchase, mConsumeFinishedListener);
        }

        return true;
    }

}
