/*
 * Static helpers: a SHA-1 hex digest of a string, a lock-free id sequence shared by all threads
 * through one atomic counter, and a bit-flag test. None of them keeps state apart from the
 * counter.
 */
package com.mopub.common.util;

import java.security.MessageDigest;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicLong;

public class Utils {
    /**
     * Counter starts at 1, so generateUniqueId() never returns 0.
     */
    private static final AtomicLong nextGeneratedId = new AtomicLong(1);

    /**
     * Lower-case hex SHA-1 of the UTF-8 bytes of the given string, or an empty string on failure.
     */
    public static String sha1(String s) {
        StringBuilder sb = new StringBuilder();
        String digestString = "";

        try {
            MessageDigest sha = MessageDigest.getInstance("SHA-1");
            byte[] digest = sha.digest(s.getBytes("UTF-8"));
            for (byte b : digest) {
                // %02X pads each byte to two hex digits, so a 20-byte SHA-1 yields 40 characters.
                sb.append(String.format("%02X", b));
            }

            // Locale.US keeps the lower-casing independent of the device's locale.
            digestString = sb.toString().toLowerCase(Locale.US);
        } catch (Exception e) {
        }

        return digestString;
    }

    /**
     * Returns the current sequence value and advances it, wrapping back to 1.
     */
    public static long generateUniqueId() {
        long oldValue;
        long newValue;
        // Compare-and-set retry: if another thread moves the counter between get and set, the loop
        // retries, so concurrent callers get distinct values.
        do {
            oldValue = nextGeneratedId.get();
            newValue = oldValue + 1;

            // Values returned run from 1 to Long.MAX_VALUE - 1, then wrap back to 1.
            if (newValue > Long.MAX_VALUE - 1) {
                newValue = 1;
            }

        } while (!nextGeneratedId.compareAndSet(oldValue, newValue));
        // Returns the value held before the increment, so the first call returns 1 and the counter
        // then holds 2.
        return oldValue;
    }

    /**
     * True when any bit of flag is set in flags: (6, 2) gives 6 & 2 = 2, so true; (6, 1) gives 0,
     * so false. A flag of 0 is always false.
     */
    public static boolean bitMaskContainsFlag(int flags, int flag) {
        return (flags & flag) != 0;
    }

}
