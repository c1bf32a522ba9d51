// Stand-in for the Facebook SDK (a host service, not rebuilt here): keeps the app's context, where
// the login is saved.
package com.facebook;

import android.content.Context;

public final class FacebookSdk {
    static Context sContext;

    public static void sdkInitialize(Context context) {
        sContext = context.getApplicationContext();
    }
}
