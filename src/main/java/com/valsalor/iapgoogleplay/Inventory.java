/*
 * Keeps verified purchases keyed by sku; adding a purchase with a sku already present replaces the
 * earlier one.
 */
package com.valsalor.iapgoogleplay;

import java.util.HashMap;
import java.util.Map;

/**
 * The owned in-app purchases, by sku.
 */
public class Inventory {
	Map<String, Purchase> purchases = new HashMap<String, Purchase>();

	public Purchase getPurchase(String sku) {
		return purchases.get(sku);
	}

	void addPurchase(Purchase p) {
		purchases.put(p.sku, p);
	}
}
