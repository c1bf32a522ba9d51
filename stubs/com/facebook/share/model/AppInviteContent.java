// Stand-in for the Facebook SDK's app invite content.
package com.facebook.share.model;

import android.os.Bundle;

/**
 * Unlike the SDK's, this content has no getters, only the extras Bundle.
 */
public final class AppInviteContent extends ShareModel {
    private AppInviteContent(Bundle extras) {
        super(extras);
    }

    public static class Builder {
        private final Bundle mExtras = new Bundle();

        public Builder setApplinkUrl(String url) {
            mExtras.putString("applinkUrl", url);
            return this;
        }

        public Builder setPreviewImageUrl(String url) {
            mExtras.putString("previewImageUrl", url);
            return this;
        }

        public AppInviteContent build() {
            return new AppInviteContent(mExtras);
        }
    }
}
