// Stand-in for the Facebook SDK's Graph API share. No Graph API is reachable here, so every share
// fails and the callback hears onError.
package com.facebook.share;

import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.share.model.ShareModel;

public final class ShareApi {
    public static void share(ShareModel content, FacebookCallback<Sharer.Result> callback) {
        callback.onError(new FacebookException("no Graph API in this stand-in"));
    }
}
