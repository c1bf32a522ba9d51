// Stand-in for the Facebook SDK's access token: the permissions of the last login, saved in the
// app's preferences so that a restart still counts as logged in.
package com.facebook;

import android.content.SharedPreferences;

import java.util.Set;

public final class AccessToken {
    private static final String PERMISSIONS = "permissions";
    private final Set<String> mPermissions;

    public AccessToken(Set<String> permissions) {
        mPermissions = permissions;
    }

    public Set<String> getPermissions() {
        return mPermissions;
    }

    public static AccessToken getCurrentAccessToken() {
        Set<String> permissions = preferences().getStringSet(PERMISSIONS, null);
        return permissions == null ? null : new AccessToken(permissions);
    }

    /** Null logs out. */
    public static void setCurrentAccessToken(AccessToken token) {
        preferences().edit().putStringSet(PERMISSIONS, token == null ? null : token.mPermissions).apply();
    }

    private static SharedPreferences preferences() {
        return FacebookSdk.sContext.getSharedPreferences("com.facebook.AccessToken", 0);
    }

    @Override
    public String toString() {
        return "AccessToken" + mPermissions;
    }
}
