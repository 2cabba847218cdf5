/*
 * Sends analytics messages and reads the static fields that FlurryAgent exposes to check that each
 * call reached it. The fields persist across tests, so counts are taken relative to their values
 * at the start.
 */
package com.valsalor.ads;

import static com.flurry.android.FlurryAgent.*;
import static org.junit.Assert.*;

import org.json.JSONObject;
import org.junit.Test;

public class FlurryLogTest extends AdsBase {
    @Test
    public void analytics() throws Exception {
        int pv = pageViews;
        // vMap travels as a nested JSON object, and eventDuration true makes win a timed event.
        go("logEvent", "eventName", "win", "vMap", new JSONObject().put("lv", 3), "eventDuration", true);
        assertEquals("win={lv=3}", events.get(events.size() - 1).toString());
        assertTrue(timedEvents.contains("win"));
        go("endTimedEvent", "eventName", "win");
        go("setAge", "age", 30);
        go("setGender", "gender", 1);
        go("setUserID", "userID", "u1");
        go("onPageView");
        go("setLogEnabled", "logEnable", false);
        // endTimedEvent removed win, so no timed event remains.
        assertTrue(timedEvents.isEmpty());
        assertEquals(30, age);
        assertEquals(1, gender);
        assertEquals("u1", userId);
        assertEquals(pv + 1, pageViews);
        assertFalse(logEnabled);
    }

    @Test
    public void timedOnlyWithParams() throws Exception {
        int n = events.size();
        go("logEvent", "eventName", "a", "vMap", new JSONObject(), "eventDuration", true);
        go("logEvent", "eventName", "c");
        // The two messages add one event between them, and neither leaves a timed event even with
        // eventDuration true.
        assertEquals(n + 1, events.size());
        assertTrue(timedEvents.isEmpty());
    }
}
