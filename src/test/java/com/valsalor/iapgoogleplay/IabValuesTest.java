/*
 * Checks the text helpers and the JSON parsing of the billing value classes.
 */
package com.valsalor.iapgoogleplay;

import org.json.JSONException;
import org.junit.Test;

import static org.junit.Assert.*;

public class IabValuesTest {
    @Test
    public void texts() {
        // A blank message gives way to the response description alone, whereas the exception below
        // appends the description in parentheses.
        assertEquals("User canceled", new IabResult(1, " ").getMessage());
        assertEquals("Consume failed (response: Item not owned)", new IabException(8, "Consume failed").getMessage());
        assertEquals("Signature verification failed", IabHelper.getResponseDesc(IabHelper.IABHELPER_VERIFICATION_FAILED));
        // Codes without a description, negative or positive, give the same fallback text.
        assertEquals("Unknown response code -1000", IabHelper.getResponseDesc(-1000));
        assertEquals("Unknown response code 9", IabHelper.getResponseDesc(9));
    }

    @Test
    public void parsing() throws Exception {
        SkuDetails s = new SkuDetails("{\"productId\":\"gem\",\"type\":\"inapp\",\"price\":\"$1\",\"title\":\"Gem\"}");
        // The missing description parses as an empty string, hence the trailing space.
        assertEquals("gem inapp $1 Gem ", s.getSku() + " " + s.getType() + " " + s.getPrice() + " " + s.getTitle() + " " + s.getDescription());
        Purchase p = new Purchase("{\"orderId\":\"o1\",\"productId\":\"gem\",\"purchaseTime\":5,\"purchaseState\":1,"
                + "\"developerPayload\":\"x\",\"purchaseToken\":\"t\"}", "sig");
        assertEquals("x", p.getDeveloperPayload());
        assertEquals("Purchase(order o1, sku gem, time 5, state 1, payload x, token t)", p.toString());
        try {
            // Malformed purchase JSON makes the constructor throw JSONException.
            new Purchase("{", "sig");
            fail();
        } catch (JSONException expected) {
        }
    }
}
