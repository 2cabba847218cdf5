/*
 * Checks three Utils helpers: the SHA-1 hex digest of a string, an id counter that counts up from
 * 1, and a bit-mask test.
 */
package com.mopub.common.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class UtilsTest {
    @Test
    public void hashesCountsAndTestsFlags() {
        assertEquals("a9993e364706816aba3e25717850c26c9cd0d89d", Utils.sha1("abc"));
        // The counter is shared by every caller in the JVM, so these values hold only while this
        // is its first use.
        assertEquals(1, Utils.generateUniqueId());
        assertEquals(2, Utils.generateUniqueId());
        // 6 is binary 110, so flag 4 (100) is set and flag 1 (001) is not.
        assertTrue(Utils.bitMaskContainsFlag(6, 4));
        assertFalse(Utils.bitMaskContainsFlag(6, 1));
    }
}
