/*
 * Gives native code blocking, string-returning entry points into the in-app purchase logic. Each
 * method wraps an InAppPurchase call in a FutureTask, posts it to the shared activity's UI thread
 * and waits on get() until it has run, so the caller's thread waits for the UI thread. Results are
 * encoded as strings: "YES"/"NO", "SUCCESS"/"FAILED", a price, or empty. A null activity or any
 * exception yields the failure string. The real purchase outcome arrives later through the two
 * native notify methods.
 */
package com.jalvenex.InAppPurchase;

import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;

import org.cocos2dx.cpp.AppActivity;

public class Gateway {

    // PUBLIC |==============================

    public static String startSession(final String productIds) {
        try {
            if(AppActivity.shared() == null) {
                // Throwing routes the null activity into the catch, which returns this method's
                // fallback value.
                throw new Exception("SharedActivity is NULL");
            }

            FutureTask<String> task = new FutureTask<>(new Callable<String>()
            {
                @Override
                public String call() throws Exception {
                    InAppPurchase.startSession(productIds);
                    // The empty string only tells the waiting caller that the UI-thread work has
                    // finished.
                    return "";
                }
            });
            AppActivity.shared().runOnUiThread(task);
            // get() blocks until call() has run; an exception thrown inside call() comes back
            // wrapped in an ExecutionException and is caught below.
            return task.get();
        } catch (Exception e) {
            return "";
        }
    }

    // The argument is not used
    public static String isProductsAvailable(String ignored) {
        try {
            if(AppActivity.shared() == null) {
                throw new Exception("SharedActivity is NULL");
            }

            FutureTask<String> task = new FutureTask<>(new Callable<String>()
            {
                @Override
                public String call() throws Exception {
                    boolean isAvailable = InAppPurchase.isProductsAvailable();
                    // InAppPurchase reports true only when a loaded inventory holds at least one
                    // sku.
                    return (isAvailable) ? "YES" : "NO";
                }
            });
            AppActivity.shared().runOnUiThread(task);
            return task.get();
        } catch (Exception e) {
            return "NO";
        }
    }

    /**
     * Returns an empty string when the inventory is not yet loaded, the id has no details, or any
     * step fails.
     */
    public static String getProductPrice(final String productId) {
        try {
            if(AppActivity.shared() == null) {
                throw new Exception("SharedActivity is NULL");
            }

            FutureTask<String> task = new FutureTask<>(new Callable<String>()
            {
                @Override
                public String call() throws Exception {
                    return InAppPurchase.getProductPrice(productId);
                }
            });
            AppActivity.shared().runOnUiThread(task);
            return task.get();
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * "SUCCESS" means only that the purchase flow was launched; whether the purchase itself
     * completes is reported later through notifyPurchaseDidSuccessComplete or
     * notifyPurchaseDidFailed.
     */
    public static String payForProduct(final String productId) {
        try {
            if(AppActivity.shared() == null) {
                throw new Exception("SharedActivity is NULL");
            }

            FutureTask<String> task = new FutureTask<>(new Callable<String>()
            {
                @Override
                public String call() throws Exception {
                    boolean isSuccess = InAppPurchase.launchPurchaseFlow(productId);
                    return (isSuccess) ? "SUCCESS" : "FAILED";
                }
            });
            AppActivity.shared().runOnUiThread(task);
            return task.get();
        } catch (Exception e) {
            return "FAILED";
        }
    }

    // PROTECTED |==============================

    protected static native void notifyPurchaseDidSuccessComplete();

    /**
     * Called from the purchase-finished listener when the purchase failed, was cancelled or did not
     * pass the check.
     */
    protected static native void notifyPurchaseDidFailed();
}
