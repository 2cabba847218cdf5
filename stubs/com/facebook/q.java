/* Stand-in for the Facebook SDK's request batch (obfuscated name com.facebook.q): h() runs its requests. */
package com.facebook;

public class q {
    private final GraphRequest[] requests;

    public q(GraphRequest... requests) {
        this.requests = requests;
    }

    public void h() {
        for (GraphRequest request : requests) {
            request.h();
        }
    }
}
