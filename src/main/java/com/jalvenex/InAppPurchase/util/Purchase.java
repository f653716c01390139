/*
 * Parses one purchase's JSON from the store and keeps the fields the app uses, plus the raw text
 * for toString.
 */
package com.jalvenex.InAppPurchase.util;

import org.json.JSONException;
import org.json.JSONObject;

/** A purchase as the store reports it (its JSON data), once its signature has been verified. */
public class Purchase {
    private final String _originalJson;
    private final String _packageName;
    private final String _sku;
    private final String _token;
    private final String _developerPayload;

    public Purchase(String json) throws JSONException {
        JSONObject o = new JSONObject(json);
        _originalJson = json;
        _packageName = o.optString("packageName");
        // productId is required and its absence throws JSONException; the other fields are
        // optional and read as "" when missing, so these getters do not return null.
        _sku = o.getString("productId");
        _token = o.optString("purchaseToken");
        _developerPayload = o.optString("developerPayload");
    }

    public String getPackageName() {
        return _packageName;
    }

    public String getSku() {
        return _sku;
    }

    public String getToken() {
        return _token;
    }

    public String getDeveloperPayload() {
        return _developerPayload;
    }

    @Override
    public String toString() {
        return "Purchase: " + _originalJson;
    }
}
