/* Stand-in for the Facebook SDK's Sharer: its Result carries the post id (getPostId()). */
package com.facebook.share;

public interface Sharer {
    class Result {
        private final String postId;

        public Result(String postId) {
            this.postId = postId;
        }

        public String getPostId() {
            return postId;
        }
    }
}
