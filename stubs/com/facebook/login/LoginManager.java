// Stand-in for the Facebook SDK's login manager. A login starts the login screen for result with
// the requested permissions; a RESULT_OK answer makes them the current access token.
package com.facebook.login;

import android.app.Activity;
import android.content.Intent;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;

public class LoginManager {
    private static final int REQUEST_CODE = 64206;
    private static final LoginManager sInstance = new LoginManager();
    private Collection<String> mRequested;

    public static LoginManager getInstance() {
        return sInstance;
    }

    public void registerCallback(CallbackManager callbackManager, FacebookCallback<LoginResult> callback) {
        callbackManager.register(REQUEST_CODE, callback, data -> {
            AccessToken token = new AccessToken(new HashSet<>(mRequested));
            AccessToken.setCurrentAccessToken(token);
            return new LoginResult(token);
        });
    }

    public void logInWithReadPermissions(Activity activity, Collection<String> permissions) {
        logIn(activity, permissions);
    }

    /**
     * Same as read permissions in this stub; the Facebook SDK handles publish permissions apart
     * and rejects read permissions passed here. The token is also built from the requested
     * permissions, not the granted ones.
     */
    public void logInWithPublishPermissions(Activity activity, Collection<String> permissions) {
        logIn(activity, permissions);
    }

    public void logOut() {
        AccessToken.setCurrentAccessToken(null);
    }

    private void logIn(Activity activity, Collection<String> permissions) {
        mRequested = permissions;
        activity.startActivityForResult(new Intent("com.facebook.LOGIN")
                .putStringArrayListExtra("permissions", new ArrayList<>(permissions)), REQUEST_CODE);
    }
}
