package com.mopub.common.d;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class PTest {
    @Test
    public void hashesCountsAndTestsFlags() {
        assertEquals("a9993e364706816aba3e25717850c26c9cd0d89d", p.a("abc"));
        assertEquals(1, p.a());
        assertEquals(2, p.a());
        assertTrue(p.a(6, 4));
        assertFalse(p.a(6, 1));
    }
}
