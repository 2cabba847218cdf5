/*
 * Bridges in-app billing and native C++ code. JSON requests from native code start setup,
 * ownership checks and purchases on one IabHelper, and the listener callbacks report back as
 * onIsProductIAP and onPayResultIAP messages. loadIAP or initWithKey must run first, because
 * isBuyProductNonConsume and payForProductIAP use helper without a null check. pendingSku carries
 * the SKU from an ownership request to the inventory callback, and consumeOnPurchase carries the
 * consume flag from a purchase request to its completion callback. onDestroy nulls helper, which
 * every callback checks before acting.
 */
package com.valsalor.iapgoogleplay;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.util.Log;

import com.valsalor.lib.ValsaLor;
import com.valsalor.ndkwrapper.AndroidNDKHelper;

import org.json.JSONException;
import org.json.JSONObject;

public class LpIAPGooglePlay {

	private static LpIAPGooglePlay instance = null;
	
	/**
	 * Lazily creates one shared instance; the constructor registers it as the NDK receiver.
	 */
	public static LpIAPGooglePlay getInstance() {
		if (instance == null) {
			instance = new LpIAPGooglePlay();
		}
		return instance;
	}
	
	/**
	 * When false, logError, logErrorMessage and logDebug all print nothing.
	 */
	static boolean debugMode = true;
	protected static Handler handler = null;
	
	// 支付结果
	public static final int PAYRESULT_FAIL = 1;
	public static final int PAYRESULT_SUCCESS = 0;
	
	/**
	 * Creates the static Handler only once, bound to the calling thread's Looper; runOnMainThread
	 * reuses it.
	 */
	public LpIAPGooglePlay(){
		AndroidNDKHelper.SetNDKReceiver(this);  // for receive C++ message
		
		if (handler == null){
			handler = new Handler();
		}
	}

	IabHelper helper;
	boolean consumeOnPurchase;
	/**
	 * Empty means no ownership check is waiting. isBuyProductNonConsume sets it, and
	 * sendIsProductResult clears it after replying.
	 */
	String pendingSku = "";
	
	// 设置IAP
	public void loadIAP(JSONObject info) {
		// Expects a googlePlayAppKey string; if it is missing, the error is logged and no helper
		// is created.
		logDebug("initDeveloperInfo invoked " + info.toString());
		try {
			String key = info.getString("googlePlayAppKey");
			initWithKey(key);
		} catch (Exception e) {
			logError("Developer info is wrong!", e);
		}
	}
	
	// Listener that's called when we finish querying the items and
	// subscriptions we own
	IabHelper.QueryInventoryFinishedListener queryInventoryListener = new IabHelper.QueryInventoryFinishedListener() {
		@Override
		public void onQueryInventoryFinished(IabResult result,
				Inventory inventory) {

			// Runs after setup and after each ownership check. With no pendingSku it only logs;
			// otherwise it answers whether that SKU is owned, and a null purchase means not owned.
			logDebug("Query inventory finished.");

			// Have we been disposed of in the meantime? If so, quit.
			if (helper == null)
				return;

			// Is it a failure?
			if (result.isFailure()) {
				logErrorMessage("Failed to query inventory: " + result);
				return;
			}

			logDebug("Query inventory was successful.");

			if (pendingSku.equals(""))
				return;

			Purchase itemPurchase = inventory.getPurchase(pendingSku);
			if (itemPurchase != null && verifyPurchase(itemPurchase)) {
				sendIsProductResult(true);
			} else {
				sendIsProductResult(false);
			}
		}
	};
	
	// Callback for when a purchase is finished
	IabHelper.OnIabPurchaseFinishedListener purchaseFinishedListener = new IabHelper.OnIabPurchaseFinishedListener() {
		@Override
		public void onIabPurchaseFinished(IabResult result, Purchase purchase) {

			// if we were disposed of in the meantime, quit.
			if (helper == null) {
				return;
			}
	        	
			// Both branches report to native code with the result's message. Consumption starts
			// only after a success, and only if the last payForProductIAP asked for it.
			if (result.isFailure()) {
				logDebug("Error purchasing: " + result);
				sendPayFailure(result.getMessage());
				return;
			} else {
				logDebug("Success!");
				sendPaySuccess(result.getMessage());

				if (consumeOnPurchase) {
					helper.consumeAsync(purchase, consumeFinishedListener);
				}
			}
			
		}
	};
	
	// Called when consumption is complete
		IabHelper.OnConsumeFinishedListener consumeFinishedListener = new IabHelper.OnConsumeFinishedListener() {
			public void onConsumeFinished(Purchase purchase, IabResult result) {

				logDebug("Consumption finished. Purchase: " + purchase
						+ ", result: " + result);

				// if we were disposed of in the meantime, quit.
				if (helper == null) {
					return;
				}

				// The outcome is only logged, because native code was already told of the
				// purchase.
				if (result.isSuccess()) {
					logDebug("Consumption successful. Provisioning.");
				} else {
					logDebug("Error while consuming: " + result);
				}
				logDebug("End consumption flow.");
			}
		};
	
	public void initWithKey(String key) {
		// Create the helper, passing it our context and the public key to
		// verify signatures with
		logDebug("Creating IAB helper. with id =" + key);
		helper = new IabHelper(ValsaLor.getActivity(), key);
		if (helper != null) {
			helper.enableDebugLogging(debugMode);
		}
		// Start setup. This is asynchronous and the specified listener
		// will be called once setup completes.
		logDebug("Starting setup.");
		// Inventory is queried only when setup succeeds; on failure the error is logged and native
		// code gets no reply.
		helper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
			public void onIabSetupFinished(IabResult result) {
				logDebug("Setup finished.");

				if (!result.isSuccess()) {
					// Oh noes, there was a problem.
					logErrorMessage("Problem setting up in-app billing: " + result);
					return;
				}

				// Hooray, IAB is fully set up. Now, let's get an inventory of
				// stuff we own.
				logDebug("Setup successful. Querying inventory.");
				helper.queryInventoryAsync(queryInventoryListener);
			}
		});
	}
	
	/**
	 * The answer reaches native code later as onIsProductIAP. If the sku key is missing, only a
	 * stack trace is printed and no reply is sent.
	 */
	public void isBuyProductNonConsume(JSONObject info){
		try {
			pendingSku = info.getString("sku");
			logDebug("check buy prodcut" + pendingSku);
			helper.queryInventoryAsync(queryInventoryListener);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
	}
	
	// 进行支付
	public void payForProductIAP(JSONObject payInfo){
		logDebug("payForProduct invoked " + payInfo.toString());
		// 检测网络
		if ( !isNetworkReachable() ) {
			logPayResult(PAYRESULT_FAIL, "Network Unreachable");
			return;
		}
		try {
			// sku, extraData and consume are all required. 10001 is passed as the request code,
			// and the outcome arrives only after the host forwards onActivityResult.
			String sku = payInfo.getString("sku");
			String extraData = payInfo.getString("extraData");
			consumeOnPurchase = payInfo.getBoolean("consume");
			
			// 开始购买
			helper.launchPurchaseFlow(ValsaLor.getActivity(), sku,
					10001, purchaseFinishedListener, extraData);

		} catch (Exception e) {
			// Any failure, such as a missing key, sends nothing to native code and calls
			// helper.flagEndAsync.
			logDebug("Please retry in a few seconds.");
			helper.flagEndAsync();
		}
	}
	
	private boolean isNetworkReachable() {
        // No active network counts as unreachable, and if the check itself throws, the result
        // stays false.
        boolean bisReachable = false;
        try {
        	ConnectivityManager manager = (ConnectivityManager) ValsaLor.getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo networkinfo = manager.getActiveNetworkInfo();
            if (networkinfo == null) {
            	bisReachable = false;
            } else {
            	bisReachable = networkinfo.isAvailable();
            }
        } catch (Exception e) {
        	logError("Fail to check network status", e);
        }
        logDebug("NetWork reachable : " + bisReachable);
        return bisReachable;
    }
	
	// 记录支付结果
	private static void logPayResult(int result, String message) {
		logDebug("GooglePlay result : " + result + " msg : " + message);
	}
	
	/** Reads the developer payload of a purchase; every purchase is accepted. */
	boolean verifyPurchase(Purchase purchase) {
		purchase.getDeveloperPayload();

		return true;
	}
	
	/**
	 * Replies with payResult 0 when the SKU is owned and 1 otherwise, then clears pendingSku so
	 * later inventory callbacks stay silent.
	 */
	void sendIsProductResult(boolean success) {
		try {
			JSONObject kData = new JSONObject();
			if (success) {
				logDebug("isBuyProduct " + pendingSku + " : TRUE");
				kData.put("payResult",PAYRESULT_SUCCESS);
			} else {
				logDebug("isBuyProduct " + pendingSku + " : FALSE");
				kData.put("payResult",PAYRESULT_FAIL);
			}
			
			AndroidNDKHelper.SendMessageWithParameters("onIsProductIAP", kData);
			pendingSku = "";
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Sends payResult 0 plus the billing message as onPayResultIAP. sendPayFailure sends the same
	 * shape with payResult 1.
	 */
	void sendPaySuccess(String message) {
		try {
			logDebug("onPayResultIAP  in c++ --success--");
			
			JSONObject payInfo = new JSONObject();
			payInfo.put("payResult",PAYRESULT_SUCCESS);
			payInfo.put("message",message);
			
			AndroidNDKHelper.SendMessageWithParameters("onPayResultIAP", payInfo);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	void sendPayFailure(String message) {
		try {
			logDebug("onPayResultIAP  in c++ --fail--");
			JSONObject payInfo = new JSONObject();
			payInfo.put("payResult",PAYRESULT_FAIL);
			payInfo.put("message",message);
			
			AndroidNDKHelper.SendMessageWithParameters("onPayResultIAP", payInfo);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * The host Activity must forward this so the purchase flow can reach helper; it is ignored
	 * after onDestroy.
	 */
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		logDebug("onActivityResult(" + requestCode + ", " + resultCode + ", data)");
		if (helper != null) {
			helper.handleActivityResult(requestCode, resultCode, data);
		}
	}

	/**
	 * After this, every listener returns early, and helper must be rebuilt through initWithKey
	 * before the next request.
	 */
	public void onDestroy() {
		Log.d("IAPGooglePlay", "Destroying helper.");
		if (helper != null) {
			helper.dispose();
			helper = null;
		}
	}
	
	/**
	 * Posts to the Handler created by the constructor, falling back to the Activity's UI thread
	 * only if none exists.
	 */
	public void runOnMainThread(Runnable runnable) {
		if (handler != null) {
			handler.post(runnable);
		} else {
			ValsaLor.getActivity().runOnUiThread(runnable);
		}
	}
	
	protected static void logError(String msg, Exception e) {
		if (debugMode) {
			Log.e("IAPGooglePlay", msg, e);
			e.printStackTrace();
		}
	}
	
	protected static void logErrorMessage(String msg) {
		if (debugMode) {
			Log.e("IAPGooglePlay", msg);
		}
	}

	protected static void logDebug(String msg) {
		if (debugMode) {
			Log.d("IAPGooglePlay", msg);
		}
	}
	
	/**
	 * Affects this class's logging and, once a helper exists, its debug logging too; a later
	 * initWithKey also picks up the current value.
	 */
	public void setDebugMode(boolean debug) {
		debugMode = debug;
		if (helper != null) {
			helper.enableDebugLogging(debugMode);
		}
	}
}
