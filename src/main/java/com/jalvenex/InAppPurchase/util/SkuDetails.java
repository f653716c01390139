package com.jalvenex.InAppPurchase.util;

import org.json.JSONException;
import org.json.JSONObject;

/** A product as the store describes it (one JSON entry of the store's details list). */
public class SkuDetails {
    private final String _sku;
    private final String _price;

    public SkuDetails(String json) throws JSONException {
        JSONObject o = new JSONObject(json);
        _sku = o.getString("productId");
        _price = o.optString("price");
    }

    public String getSku() {
        return _sku;
    }

    /** The store's formatted price, e.g. "$0.99". */
    public String getFriendlyPrice() {
        return _price;
    }
}
