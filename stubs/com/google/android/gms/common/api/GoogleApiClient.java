// Stand-in for Google Play services' API client (sign-in is a host service, not rebuilt here).
// connect() answers on the main thread: onConnected when the device holds a "com.google" account,
// else onConnectionFailed with SIGN_IN_REQUIRED, whose resolution is the sign-in screen.
package com.google.android.gms.common.api;

import android.accounts.AccountManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.common.ConnectionResult;

public class GoogleApiClient {
    public interface ConnectionCallbacks {
        void onConnected(Bundle connectionHint);

        void onConnectionSuspended(int cause);
    }

    public interface OnConnectionFailedListener {
        void onConnectionFailed(ConnectionResult result);
    }

    public static class Builder {
        private final Context mContext;
        private ConnectionCallbacks mCallbacks;
        private OnConnectionFailedListener mFailedListener;

        public Builder(Context context) {
            mContext = context;
        }

        public Builder addConnectionCallbacks(ConnectionCallbacks callbacks) {
            mCallbacks = callbacks;
            return this;
        }

        public Builder addOnConnectionFailedListener(OnConnectionFailedListener listener) {
            mFailedListener = listener;
            return this;
        }

        /**
         * The API is ignored in this stub, unlike Google Play services, where addApi takes an Api
         * object that the client requests on connect.
         */
        public Builder addApi(String api) {
            return this;
        }

        /**
         * The scope is ignored here, unlike the real builder, which adds it to the sign-in
         * request.
         */
        public Builder addScope(String scope) {
            return this;
        }

        public GoogleApiClient build() {
            return new GoogleApiClient(this);
        }
    }

    private final Builder mConfig;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private boolean mConnected;
    private boolean mConnecting;

    private GoogleApiClient(Builder config) {
        mConfig = config;
    }

    public void connect() {
        if (mConnected || mConnecting) {
            return;
        }
        mConnecting = true;
        mHandler.post(() -> {
            if (!mConnecting) {
                return; // disconnected meanwhile
            }
            mConnecting = false;
            if (AccountManager.get(mConfig.mContext).getAccountsByType("com.google").length > 0) {
                mConnected = true;
                mConfig.mCallbacks.onConnected(null);
            } else {
                mConfig.mFailedListener.onConnectionFailed(new ConnectionResult(ConnectionResult.SIGN_IN_REQUIRED,
                        new Intent("com.google.android.gms.SIGN_IN")));
            }
        });
    }

    public void disconnect() {
        mConnected = false;
        mConnecting = false;
    }

    public boolean isConnected() {
        return mConnected;
    }

    public boolean isConnecting() {
        return mConnecting;
    }
}
