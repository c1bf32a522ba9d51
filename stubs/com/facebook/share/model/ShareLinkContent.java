// Stand-in for the Facebook SDK's link share content.
package com.facebook.share.model;

import android.net.Uri;
import android.os.Bundle;

/**
 * Unlike the SDK's, this content has no getters; urls are kept as strings in extras.
 */
public final class ShareLinkContent extends ShareModel {
    private ShareLinkContent(Bundle extras) {
        super(extras);
    }

    public static class Builder {
        private final Bundle mExtras = new Bundle();

        public Builder setContentTitle(String title) {
            mExtras.putString("contentTitle", title);
            return this;
        }

        public Builder setContentDescription(String description) {
            mExtras.putString("contentDescription", description);
            return this;
        }

        public Builder setContentUrl(Uri url) {
            mExtras.putString("contentUrl", url.toString());
            return this;
        }

        public Builder setImageUrl(Uri url) {
            mExtras.putString("imageUrl", url.toString());
            return this;
        }

        public ShareLinkContent build() {
            return new ShareLinkContent(mExtras);
        }
    }
}
