/*
 * Reads every field in the constructor and keeps the raw text and signature alongside them.
 * Missing keys give empty strings or zero through the opt getters, so only malformed JSON throws.
 */
package com.valsalor.iapgoogleplay;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Represents an in-app purchase, parsed from the purchase JSON that billing returns, with its signature.
 */
public class Purchase {
	String orderId;
	String sku;
	long purchaseTime;
	int purchaseState;
	String developerPayload;
	String token;
	String originalJson;
	String signature;

	public Purchase(String jsonPurchaseInfo, String signature) throws JSONException {
		originalJson = jsonPurchaseInfo;
		this.signature = signature;
		JSONObject o = new JSONObject(originalJson);
		orderId = o.optString("orderId");
		// productId becomes sku, the key that Inventory stores purchases by.
		sku = o.optString("productId");
		purchaseTime = o.optLong("purchaseTime");
		purchaseState = o.optInt("purchaseState");
		developerPayload = o.optString("developerPayload");
		// consumeAsync sends this token.
		token = o.optString("purchaseToken");
	}

	public String getDeveloperPayload() {
		return developerPayload;
	}

	public String toString() {
		return "Purchase(order " + orderId + ", sku " + sku + ", time " + purchaseTime + ", state "
				+ purchaseState + ", payload " + developerPayload + ", token " + token + ")";
	}
}
