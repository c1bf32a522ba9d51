// Stand-in for the native game library (the C++ game is a host, not rebuilt here): Robolectric
// shadows of the native methods that Java calls, listed under shadows= in
// src/test/resources/robolectric.properties. Each logs the call with tag "cocos2dcpp".
package com.tallavik.supergorilla;

import android.util.Log;

import com.android.vending.billing.InAppBillingStandIn;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

public class NativeGameShadows {
    private static final String TAG = "cocos2dcpp";

    @Implements(JniBridgeCtrl.class)
    public static class JniBridge {
        @Implementation
        protected static void facebookLoginStatus(boolean status) {
            Log.i(TAG, "facebookLoginStatus(" + status + ")");
        }

        @Implementation
        protected static void googleLoginStatus(boolean status) {
            Log.i(TAG, "googleLoginStatus(" + status + ")");
        }

        @Implementation
        protected static void BuyStatus(boolean status) {
            Log.i(TAG, "BuyStatus(" + status + ")");
        }

        /** The game's billing key: that of the Play Store stand-in that signs purchases here. */
        @Implementation
        protected static String getBase64EncodedPublicKey() {
            Log.i(TAG, "getBase64EncodedPublicKey()");
            return InAppBillingStandIn.publicKey();
        }
    }

    @Implements(LocalNotification.class)
    public static class Notifications {
        @Implementation
        protected static void scheduleNotificationToLogicMan() {
            Log.i(TAG, "scheduleNotificationToLogicMan()");
        }
    }
}
