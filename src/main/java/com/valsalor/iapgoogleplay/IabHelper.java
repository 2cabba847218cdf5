/*
 * Wraps the billing service binder. startSetup binds and checks billing support, and only after it
 * succeeds may the inventory, purchase and consume calls run. The busy flag allows one such
 * operation at a time. Query and consume call the service on the caller's thread and post only the
 * listener call to the main looper, clearing the flag there. A purchase keeps the flag set until
 * handleActivityResult gets the matching result. Data from the service is accepted only when its
 * signature checks against the constructor's key.
 */
package com.valsalor.iapgoogleplay;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import com.android.vending.billing.IInAppBillingService;

import java.security.KeyFactory;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;
import java.util.ArrayList;

import org.json.JSONException;

/**
 * Talks to Google Play's in-app billing service, version 3. One asynchronous operation runs at a time;
 * results reach the listeners on the main thread.
 */
public class IabHelper {
	/**
	 * Non-negative codes are billing's own; negative ones, from -1001 down, are the helper's.
	 */
	public static final int BILLING_RESPONSE_RESULT_OK = 0;
	public static final int BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE = 3;
	public static final int IABHELPER_REMOTE_EXCEPTION = -1001;
	public static final int IABHELPER_BAD_RESPONSE = -1002;
	public static final int IABHELPER_VERIFICATION_FAILED = -1003;
	public static final int IABHELPER_SEND_INTENT_FAILED = -1004;
	public static final int IABHELPER_USER_CANCELLED = -1005;
	public static final int IABHELPER_UNKNOWN_PURCHASE_RESPONSE = -1006;

	static final String ITEM_TYPE_INAPP = "inapp";

	/**
	 * Indexed by billing code, 0 to 8.
	 */
	static final String[] BILLING_DESCS = { "OK", "User canceled", "Service unavailable", "Billing unavailable",
			"Item unavailable", "Developer error", "Error", "Item already owned", "Item not owned" };
	/**
	 * Indexed by -1001 minus the code: -1003 gives index 2, "Signature verification failed".
	 */
	static final String[] HELPER_DESCS = { "Remote exception", "Bad response from billing", "Signature verification failed",
			"Could not send the purchase intent", "User cancelled", "Unknown purchase response" };

	Context mContext;
	String mSignatureBase64;
	/**
	 * The main-looper handler that deliver posts to, so the listeners of posted results run on the
	 * main thread.
	 */
	Handler mHandler = new Handler(Looper.getMainLooper());
	boolean mDebugLog = false;
	boolean mSetupDone = false;
	/**
	 * Set by flagStartAsync and cleared by flagEndAsync; a second start while it is set throws.
	 */
	boolean mAsyncInProgress = false;
	String mAsyncOperation = "";
	IInAppBillingService mService;
	ServiceConnection mServiceConn;
	/**
	 * Held between launchPurchaseFlow and handleActivityResult, to match the result and reach its
	 * listener.
	 */
	int mRequestCode;
	OnIabPurchaseFinishedListener mPurchaseListener;

	public interface OnIabSetupFinishedListener {
		void onIabSetupFinished(IabResult result);
	}

	public interface QueryInventoryFinishedListener {
		void onQueryInventoryFinished(IabResult result, Inventory inv);
	}

	public interface OnIabPurchaseFinishedListener {
		void onIabPurchaseFinished(IabResult result, Purchase info);
	}

	public interface OnConsumeFinishedListener {
		void onConsumeFinished(Purchase purchase, IabResult result);
	}

	/** base64PublicKey: the app's public key (base64 X.509) that purchase signatures are verified with. */
	public IabHelper(Context ctx, String base64PublicKey) {
		// Binding and package lookups use the application context, not the context passed in.
		mContext = ctx.getApplicationContext();
		mSignatureBase64 = base64PublicKey;
	}

	public void enableDebugLogging(boolean enable) {
		mDebugLog = enable;
	}

	/**
	 * The listener hears back once on either path: a posted unavailability when no service
	 * resolves, or a posted result after the service connects.
	 */
	public void startSetup(final OnIabSetupFinishedListener listener) {
		logDebug("Starting in-app billing setup.");
		mServiceConn = new ServiceConnection() {
			@Override
			public void onServiceConnected(ComponentName name, IBinder service) {
				mService = IInAppBillingService.Stub.asInterface(service);
				int response;
				try {
					response = mService.isBillingSupported(3, mContext.getPackageName(), ITEM_TYPE_INAPP);
				} catch (RemoteException e) {
					response = IABHELPER_REMOTE_EXCEPTION;
				}
				// Only a response of 0 marks setup as done; checkSetupDone guards every other
				// operation on this flag.
				mSetupDone = response == BILLING_RESPONSE_RESULT_OK;
				final IabResult result = new IabResult(response,
						mSetupDone ? "Setup successful." : "In-app billing v3 not supported");
				deliver(new Runnable() {
					public void run() {
						listener.onIabSetupFinished(result);
					}
				});
			}

			@Override
			public void onServiceDisconnected(ComponentName name) {
				mService = null;
			}
		};
		Intent intent = new Intent("com.android.vending.billing.InAppBillingService.BIND");
		intent.setPackage("com.android.vending");
		if (mContext.getPackageManager().queryIntentServices(intent, 0).isEmpty()) {
			// No binding was made, so clearing the connection keeps dispose from unbinding.
			mServiceConn = null;
			deliver(new Runnable() {
				public void run() {
					listener.onIabSetupFinished(new IabResult(BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE,
							"Billing service unavailable on device."));
				}
			});
		} else {
			mContext.bindService(intent, mServiceConn, Context.BIND_AUTO_CREATE);
		}
	}

	public void dispose() {
		logDebug("Disposing.");
		// Unbinds only when a binding was made; all state is reset, so startSetup must run again
		// before any further use.
		if (mServiceConn != null) {
			mContext.unbindService(mServiceConn);
		}
		mServiceConn = null;
		mService = null;
		mSetupDone = false;
		mPurchaseListener = null;
	}

	public void queryInventoryAsync(final QueryInventoryFinishedListener listener) {
		// The query itself runs synchronously here; only the listener call is posted, and the busy
		// flag stays set until that post runs.
		checkSetupDone("queryInventory");
		flagStartAsync("refresh inventory");
		final Inventory inv = new Inventory();
		int response;
		try {
			// inv is filled as pages arrive, so after an error the listener still gets the
			// purchases read before it.
			response = queryPurchases(inv);
		} catch (RemoteException e) {
			response = IABHELPER_REMOTE_EXCEPTION;
		} catch (JSONException e) {
			response = IABHELPER_BAD_RESPONSE;
		}
		final IabResult result = new IabResult(response, response == BILLING_RESPONSE_RESULT_OK
				? "Inventory refresh successful." : "Error refreshing inventory (querying owned items).");
		deliver(new Runnable() {
			public void run() {
				flagEndAsync();
				listener.onQueryInventoryFinished(result, inv);
			}
		});
	}

	int queryPurchases(Inventory inv) throws RemoteException, JSONException {
		String continueToken = null;
		do {
			// Each page's continuation token asks for the next page; an empty or missing token
			// ends the loop.
			Bundle owned = mService.getPurchases(3, mContext.getPackageName(), ITEM_TYPE_INAPP, continueToken);
			int response = getResponseCode(owned);
			if (response != BILLING_RESPONSE_RESULT_OK) {
				return response;
			}
			ArrayList<String> data = owned.getStringArrayList("INAPP_PURCHASE_DATA_LIST");
			ArrayList<String> signatures = owned.getStringArrayList("INAPP_DATA_SIGNATURE_LIST");
			if (data == null || signatures == null) {
				return IABHELPER_BAD_RESPONSE;
			}
			for (int i = 0; i < data.size(); ++i) {
				// A purchase whose signature fails is skipped with a warning rather than failing
				// the whole query.
				if (verify(data.get(i), signatures.get(i))) {
					inv.addPurchase(new Purchase(data.get(i), signatures.get(i)));
				} else {
					logWarn("Purchase signature verification failed, not added: " + data.get(i));
				}
			}
			continueToken = owned.getString("INAPP_CONTINUATION_TOKEN");
		} while (!TextUtils.isEmpty(continueToken));
		return BILLING_RESPONSE_RESULT_OK;
	}

	public void launchPurchaseFlow(Activity act, String sku, int requestCode,
			OnIabPurchaseFinishedListener listener, String extraData) {
		checkSetupDone("launchPurchaseFlow");
		flagStartAsync("launchPurchaseFlow");
		IabResult failure;
		try {
			logDebug("Constructing buy intent for " + sku);
			Bundle buyIntentBundle = mService.getBuyIntent(3, mContext.getPackageName(), sku, ITEM_TYPE_INAPP, extraData);
			int response = getResponseCode(buyIntentBundle);
			// On success the flag stays set, and the result arrives later through
			// handleActivityResult with this request code.
			if (response == BILLING_RESPONSE_RESULT_OK) {
				PendingIntent pendingIntent = buyIntentBundle.getParcelable("BUY_INTENT");
				mRequestCode = requestCode;
				mPurchaseListener = listener;
				act.startIntentSenderForResult(pendingIntent.getIntentSender(), requestCode, new Intent(), 0, 0, 0);
				return;
			}
			failure = new IabResult(response, "Unable to buy item");
		} catch (Exception e) {
			logWarn("Purchase flow failed: " + e);
			// A RemoteException maps to -1001, and any other exception, such as a failed intent
			// send, maps to -1004. The listener is then called directly, not posted.
			failure = new IabResult(e instanceof RemoteException ? IABHELPER_REMOTE_EXCEPTION : IABHELPER_SEND_INTENT_FAILED,
					"Failed to start the purchase flow");
		}
		flagEndAsync();
		listener.onIabPurchaseFinished(failure, null);
	}

	public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
		// Returns false for results that are not this flow's, so the host can route them
		// elsewhere.
		if (requestCode != mRequestCode || mPurchaseListener == null) {
			return false;
		}
		OnIabPurchaseFinishedListener listener = mPurchaseListener;
		// The listener is cleared before the call, so a repeated result for the same code is
		// ignored.
		mPurchaseListener = null;
		flagEndAsync();
		// A missing data intent gives -1002; a missing response code counts as OK.
		int response = data == null ? IABHELPER_BAD_RESPONSE : getResponseCode(data.getExtras());
		IabResult result;
		Purchase purchase = null;
		// The checks go in order: RESULT_CANCELED, then any other non-OK result, then the response
		// code, then the signature.
		if (resultCode == Activity.RESULT_CANCELED) {
			result = new IabResult(IABHELPER_USER_CANCELLED, "User canceled.");
		} else if (resultCode != Activity.RESULT_OK) {
			result = new IabResult(IABHELPER_UNKNOWN_PURCHASE_RESPONSE, "Unknown purchase response.");
		} else if (response != BILLING_RESPONSE_RESULT_OK) {
			result = new IabResult(response, "Problem purchasing item.");
		} else {
			String purchaseData = data.getStringExtra("INAPP_PURCHASE_DATA");
			String signature = data.getStringExtra("INAPP_DATA_SIGNATURE");
			try {
				if (verify(purchaseData, signature)) {
					purchase = new Purchase(purchaseData, signature);
					result = new IabResult(BILLING_RESPONSE_RESULT_OK, "Success");
				} else {
					result = new IabResult(IABHELPER_VERIFICATION_FAILED, "Signature verification failed.");
				}
			} catch (JSONException e) {
				result = new IabResult(IABHELPER_BAD_RESPONSE, "Failed to parse purchase data.");
			}
		}
		logDebug("Purchase result: " + result + " " + purchase);
		listener.onIabPurchaseFinished(result, purchase);
		return true;
	}

	public void consumeAsync(final Purchase purchase, final OnConsumeFinishedListener listener) {
		checkSetupDone("consume");
		flagStartAsync("consume");
		int response;
		try {
			// Like the query, this runs synchronously on the caller's thread, using the token
			// parsed from the purchase JSON.
			response = mService.consumePurchase(3, mContext.getPackageName(), purchase.token);
		} catch (RemoteException e) {
			response = IABHELPER_REMOTE_EXCEPTION;
		}
		final IabResult result = new IabResult(response, response == BILLING_RESPONSE_RESULT_OK
				? "Successful consume of sku " + purchase.sku : "Error consuming sku " + purchase.sku);
		deliver(new Runnable() {
			public void run() {
				flagEndAsync();
				listener.onConsumeFinished(purchase, result);
			}
		});
	}

	/** Billing's response codes and the helper's own, as readable texts. */
	public static String getResponseDesc(int code) {
		// For example 7 gives "Item already owned" and -1005 gives "User cancelled"; codes in
		// neither range fall through to the generic text.
		if (code >= 0 && code < BILLING_DESCS.length) {
			return BILLING_DESCS[code];
		}
		if (code <= IABHELPER_REMOTE_EXCEPTION && code > IABHELPER_REMOTE_EXCEPTION - HELPER_DESCS.length) {
			return HELPER_DESCS[IABHELPER_REMOTE_EXCEPTION - code];
		}
		return "Unknown response code " + code;
	}

	/**
	 * Any Number type is accepted, so an Integer or Long 0 both read as OK. A null bundle or an
	 * absent key also reads as OK, and any non-number reads as -1002.
	 */
	static int getResponseCode(Bundle b) {
		Object o = b == null ? null : b.get("RESPONSE_CODE");
		if (o == null) {
			return BILLING_RESPONSE_RESULT_OK;
		}
		return o instanceof Number ? ((Number) o).intValue() : IABHELPER_BAD_RESPONSE;
	}

	/** SHA1withRSA over the purchase data, with the constructor's key. */
	boolean verify(String signedData, String signature) {
		try {
			Signature sig = Signature.getInstance("SHA1withRSA");
			sig.initVerify(KeyFactory.getInstance("RSA").generatePublic(
					new X509EncodedKeySpec(Base64.decode(mSignatureBase64, Base64.DEFAULT))));
			sig.update(signedData.getBytes("UTF-8"));
			return sig.verify(Base64.decode(signature, Base64.DEFAULT));
		} catch (Exception e) {
			logWarn("Signature verification error: " + e);
			return false;
		}
	}

	void checkSetupDone(String operation) {
		if (!mSetupDone) {
			throw new IllegalStateException("IAB helper is not set up. Can't perform operation: " + operation);
		}
	}

	void flagStartAsync(String operation) {
		if (mAsyncInProgress) {
			throw new IllegalStateException("Can't start async operation (" + operation
					+ ") because another async operation (" + mAsyncOperation + ") is in progress.");
		}
		mAsyncOperation = operation;
		mAsyncInProgress = true;
		logDebug("Starting async operation: " + operation);
	}

	/**
	 * Clears the flag unconditionally, whether or not an operation was running.
	 */
	public void flagEndAsync() {
		logDebug("Ending async operation: " + mAsyncOperation);
		mAsyncOperation = "";
		mAsyncInProgress = false;
	}

	void deliver(Runnable r) {
		mHandler.post(r);
	}

	void logDebug(String msg) {
		if (mDebugLog) {
			Log.d("IabHelper", msg);
		}
	}

	void logWarn(String msg) {
		Log.w("IabHelper", msg);
	}
}
