// Stand-in for the Facebook SDK's game request content.
package com.facebook.share.model;

import android.os.Bundle;

/**
 * Unlike the SDK's, this content has no getters, only a message.
 */
public final class GameRequestContent extends ShareModel {
    private GameRequestContent(Bundle extras) {
        super(extras);
    }

    public static class Builder {
        private final Bundle mExtras = new Bundle();

        public Builder setMessage(String message) {
            mExtras.putString("message", message);
            return this;
        }

        public GameRequestContent build() {
            return new GameRequestContent(mExtras);
        }
    }
}
