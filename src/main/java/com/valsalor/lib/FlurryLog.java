/*
 * Forwards analytics calls, each described by a JSONObject, to FlurryAgent from a lazily created
 * singleton that registers itself with AndroidNDKHelper when built. Every method reads its fields
 * from the message. A missing or mistyped field is printed as a JSONException stack trace instead
 * of being thrown to the caller.
 */
package com.valsalor.lib;

import com.flurry.android.FlurryAgent;
import com.valsalor.ndkwrapper.AndroidNDKHelper;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class FlurryLog {

	private static FlurryLog instance	= null;

	private FlurryLog(){
		AndroidNDKHelper.SetNDKReceiver(this);
	}

	public static FlurryLog getInstance(){
		if(instance == null){
			instance = new FlurryLog();
		}

		return instance;
	}

	public void logEvent(JSONObject message){
		try{
			if(message != null){
				// eventName, vMap and eventDuration are all required: if any one is absent,
				// getString, getJSONObject or getBoolean throws and nothing is logged.
				String eventName = message.getString("eventName");
				JSONObject vMap = message.getJSONObject("vMap");
				boolean eventDuration = message.getBoolean("eventDuration");

				Map<String, String> hasmap = new HashMap<String, String>();
				if(vMap != null){
					Iterator<String> iter  = vMap.keys();
					while(iter.hasNext()){
						String key = iter.next();
						// Each parameter is read with getString, so a numeric value such as 3 is
						// stored as the text "3".
						hasmap.put(key, vMap.getString(key));
					}
				}
				// An empty vMap logs a plain event even when eventDuration is true, so an event
				// without parameters is never timed.
				if(hasmap.size() == 0){
					LpLog.d("LogFlurry", "hasmap size = 0");
					FlurryAgent.logEvent(eventName);
				}else if(!eventDuration){
					LpLog.d("LogFlurry", "hasmap size != 0 , evnt duration = false");
					FlurryAgent.logEvent(eventName, hasmap);
				}else{
					LpLog.d("LogFlurry", "hasmap size != 0, event duration = true");
					FlurryAgent.logEvent(eventName, hasmap, true);
				}
			}

		}catch(JSONException e){
			e.printStackTrace();
		}
	}

	public void endTimedEvent(JSONObject message){
		try {
			// Closes a timed event that logEvent opened with eventDuration true under the same
			// eventName.
			FlurryAgent.endTimedEvent(message.getString("eventName"));
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}
	public void setAge(JSONObject message){
		try {
			FlurryAgent.setAge(message.getInt("age"));
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public void setGender(JSONObject message){
		try {
			// The int read from the message is narrowed to a byte before it is passed on.
			FlurryAgent.setGender((byte) message.getInt("gender"));
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public void setUserID(JSONObject message){
		try {
			FlurryAgent.setUserId(message.getString("userID"));
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public void onPageView(JSONObject message){
		FlurryAgent.onPageView();
	}

	public void setLogEnabled(JSONObject message){
		try {
			FlurryAgent.setLogEnabled(message.getBoolean("logEnable"));
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

}
