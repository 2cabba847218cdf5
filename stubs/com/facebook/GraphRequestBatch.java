/* Stand-in for the Facebook SDK's GraphRequestBatch: executeAsync() runs its requests. */
package com.facebook;

public class GraphRequestBatch {
    private final GraphRequest[] requests;

    public GraphRequestBatch(GraphRequest... requests) {
        this.requests = requests;
    }

    public void executeAsync() {
        // Each runs alone, not batched.
        for (GraphRequest request : requests) {
            request.executeAsync();
        }
    }
}
