/* Stand-in for the Facebook SDK's ShareLinkContent: a link to share, built with its Builder. */
package com.facebook.share.model;

import android.net.Uri;

public final class ShareLinkContent {
    /**
     * These are public fields, where the SDK's class offers getters such as getContentUrl and
     * getContentTitle.
     */
    public final Uri contentUrl;
    public final String title;
    public final Uri imageUrl;
    public final String description;

    private ShareLinkContent(Builder builder) {
        contentUrl = builder.contentUrl;
        title = builder.title;
        imageUrl = builder.imageUrl;
        description = builder.description;
    }

    public static final class Builder {
        private Uri contentUrl;
        private String title;
        private Uri imageUrl;
        private String description;

        public Builder setContentUrl(Uri contentUrl) {
            this.contentUrl = contentUrl;
            return this;
        }

        public Builder setContentTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setImageUrl(Uri imageUrl) {
            this.imageUrl = imageUrl;
            return this;
        }

        public Builder setContentDescription(String description) {
            this.description = description;
            return this;
        }

        public ShareLinkContent build() {
            return new ShareLinkContent(this);
        }
    }
}
