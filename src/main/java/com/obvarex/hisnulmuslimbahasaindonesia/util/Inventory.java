/*
 * Collects verified purchases keyed by SKU so callers can ask whether one is owned; a later
 * purchase with an equal SKU replaces the earlier.
 */
package com.obvarex.hisnulmuslimbahasaindonesia.util;

import java.util.HashMap;
import java.util.Map;

/**
 * The verified purchases the user owns, by SKU.
 */
public class Inventory {
    private final Map<String, Purchase> mPurchases = new HashMap<>();

    public boolean hasPurchase(String sku) {
        return mPurchases.containsKey(sku);
    }

    void addPurchase(Purchase purchase) {
        mPurchases.put(purchase.getSku(), purchase);
    }
}
