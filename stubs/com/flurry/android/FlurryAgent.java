/* Stand-in for the Flurry Analytics SDK's FlurryAgent: a small working replacement that keeps, in
   memory, the open sessions, the logged events with their parameters, the open timed events, the
   user's age, gender and id and the page views, and logs each call while logging is enabled. No
   network. */
package com.flurry.android;

import android.content.Context;
import android.util.Log;

import java.util.AbstractMap.SimpleEntry;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class FlurryAgent {
    private static final String TAG = "Flurry";

    /**
     * These public static fields have no counterpart in the SDK, which sends this data out rather
     * than exposing it.
     */
    public static int sessions;
    /** Each logged event: its name and its parameters (empty when logged without). */
    public static final List<SimpleEntry<String, Map<String, String>>> events =
            new ArrayList<SimpleEntry<String, Map<String, String>>>();
    public static final Set<String> timedEvents = new HashSet<String>();
    public static int age;
    public static byte gender = -1;
    public static String userId;
    public static int pageViews;
    public static boolean logEnabled = true;

    private static void log(String msg) {
        if (logEnabled) {
            Log.i(TAG, msg);
        }
    }

    public static void onStartSession(Context context) {
        sessions++;
        log("onStartSession " + context + ", open sessions " + sessions);
    }

    public static void onEndSession(Context context) {
        if (sessions > 0) {
            sessions--;
        }
        log("onEndSession " + context + ", open sessions " + sessions);
    }

    public static void logEvent(String name) {
        logEvent(name, new HashMap<String, String>(), false);
    }

    public static void logEvent(String name, Map<String, String> params) {
        logEvent(name, params, false);
    }

    public static void logEvent(String name, Map<String, String> params, boolean timed) {
        log("logEvent " + name + " " + params + (timed ? " timed" : ""));
        events.add(new SimpleEntry<String, Map<String, String>>(name, new HashMap<String, String>(params)));
        if (timed) {
            timedEvents.add(name);
        }
    }

    public static void endTimedEvent(String name) {
        log("endTimedEvent " + name);
        timedEvents.remove(name);
    }

    public static void setAge(int a) {
        log("setAge " + a);
        age = a;
    }

    public static void setGender(byte g) {
        log("setGender " + g);
        gender = g;
    }

    public static void setUserId(String id) {
        log("setUserId " + id);
        userId = id;
    }

    public static void onPageView() {
        pageViews++;
        log("onPageView " + pageViews);
    }

    public static void setLogEnabled(boolean on) {
        logEnabled = on;
        log("setLogEnabled " + on);
    }
}
