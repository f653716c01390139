package com.jalvenex.InAppPurchase;

import android.content.SharedPreferences;
import android.util.Base64;

import com.jalvenex.InAppPurchase.util.Purchase;

import java.security.MessageDigest;
import java.security.SecureRandom;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import org.cocos2dx.cpp.AppActivity;

/**
 * Developer payloads: an HMAC of package and sku under a random secret made once per install and
 * kept in SharedPreferences, so a purchase's payload can be checked again later.
 */
public class IAPVerifyCenter {
    private static final String PREFS_NAME = "IAPVerifyCenter";
    private static final String PREFS_SECRET = "payloadSecret";

    /** The payload for this package and sku, or null on failure. */
    public static String generatePayload(String packageName, String sku) {
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(getSecret(), "HmacSHA256"));
            byte[] digest = mac.doFinal((packageName + ":" + sku).getBytes("UTF-8"));
            return Base64.encodeToString(digest, Base64.NO_WRAP);
        } catch (Exception e) {
            InAppPurchase.LOG("IAPVerifyCenter.generatePayload: ERROR: " + e);
            return null;
        }
    }

    /** True when the purchase's payload is the one generated for its package and sku. */
    public static boolean verifyPurchase(Purchase purchase) {
        try {
            String expected = generatePayload(purchase.getPackageName(), purchase.getSku());
            String payload = purchase.getDeveloperPayload();
            if (expected == null || payload == null) return false;
            return MessageDigest.isEqual(expected.getBytes("UTF-8"), payload.getBytes("UTF-8"));
        } catch (Exception e) {
            InAppPurchase.LOG("IAPVerifyCenter.verifyPurchase: ERROR: " + e);
            return false;
        }
    }

    private static byte[] getSecret() throws Exception {
        if (AppActivity.shared() == null) throw new Exception("SharedActivity is NULL");
        SharedPreferences prefs = AppActivity.shared().getSharedPreferences(PREFS_NAME, 0);
        String secret = prefs.getString(PREFS_SECRET, null);
        if (secret == null) {
            byte[] bytes = new byte[32];
            new SecureRandom().nextBytes(bytes);
            secret = Base64.encodeToString(bytes, Base64.NO_WRAP);
            prefs.edit().putString(PREFS_SECRET, secret).commit();
        }
        return Base64.decode(secret, Base64.NO_WRAP);
    }
}
