/*
 * Collects what one inventory query found, keyed by sku: product details and the purchases that
 * passed signature checks in IabHelper. Only classes in this package can add entries; a second
 * entry with the same sku replaces the first.
 */
package com.jalvenex.InAppPurchase.util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** What an inventory query found: the products' details and the verified purchases the user owns. */
public class Inventory {
    private final Map<String, SkuDetails> _skuMap = new HashMap<String, SkuDetails>();
    private final Map<String, Purchase> _purchaseMap = new HashMap<String, Purchase>();

    public int getSkuCount() {
        return _skuMap.size();
    }

    public SkuDetails getSkuDetails(String sku) {
        return _skuMap.get(sku);
    }

    /**
     * A new list on each call, in no defined order, since it comes from a HashMap's keys.
     */
    public List<String> getAllOwnedSkus() {
        return new ArrayList<String>(_purchaseMap.keySet());
    }

    public boolean hasPurchase(String sku) {
        return _purchaseMap.containsKey(sku);
    }

    public Purchase getPurchase(String sku) {
        return _purchaseMap.get(sku);
    }

    void addSkuDetails(SkuDetails details) {
        _skuMap.put(details.getSku(), details);
    }

    void addPurchase(Purchase purchase) {
        _purchaseMap.put(purchase.getSku(), purchase);
    }
}
