// Stand-in for Google Play services' connection result (a host service, not rebuilt here). A
// failure's resolution is the screen that startResolutionForResult starts for result.
package com.google.android.gms.common;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentSender;

public class ConnectionResult {
    public static final int SUCCESS = 0;
    public static final int SERVICE_MISSING = 1;
    public static final int SERVICE_DISABLED = 3;
    public static final int SIGN_IN_REQUIRED = 4;
    public static final int SERVICE_INVALID = 9;

    private final int mErrorCode;
    private final Intent mResolution;

    public ConnectionResult(int errorCode, Intent resolution) {
        mErrorCode = errorCode;
        mResolution = resolution;
    }

    public void startResolutionForResult(Activity activity, int requestCode) throws IntentSender.SendIntentException {
        if (mResolution == null) {
            throw new IntentSender.SendIntentException("no resolution for error " + mErrorCode);
        }
        activity.startActivityForResult(mResolution, requestCode);
    }
}
