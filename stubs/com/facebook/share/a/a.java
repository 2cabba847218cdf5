/* Stand-in for the Facebook SDK's share result (obfuscated name com.facebook.share.a.a): a() is the post id. */
package com.facebook.share.a;

public class a {
    private final String postId;

    public a(String postId) {
        this.postId = postId;
    }

    public String a() {
        return postId;
    }
}
