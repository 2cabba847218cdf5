/* Stand-in for the Facebook SDK's AccessToken: the current token, set by a login and cleared by logout. */
package com.facebook;

public final class AccessToken {
    private static AccessToken current = null;

    private final String userId;

    public AccessToken(String userId) {
        this.userId = userId;
    }

    public static AccessToken getCurrentAccessToken() {
        return current;
    }

    public static void setCurrentAccessToken(AccessToken token) {
        // Nothing is saved or broadcast here, unlike the SDK.
        current = token;
    }

    @Override
    public String toString() {
        return "AccessToken{user " + userId + "}";
    }
}
