// Stand-in for Google Play services' Google+ API names.
package com.google.android.gms.plus;

public final class Plus {
    public static final String API = "plus";
    public static final String SCOPE_PLUS_LOGIN = "https://www.googleapis.com/auth/plus.login";
}
