// Stand-in for the Facebook SDK's dialogs: show starts the dialog's screen for result with an
// Intent carrying the content; the answer reaches the callback through the CallbackManager.
package com.facebook.share.widget;

import android.app.Activity;
import android.content.Intent;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.share.model.ShareModel;

public abstract class FacebookDialogBase<CONTENT extends ShareModel, RESULT> {
    private final Activity mActivity;
    private final String mAction;
    private final int mRequestCode;

    FacebookDialogBase(Activity activity, String action, int requestCode) {
        mActivity = activity;
        mAction = action;
        mRequestCode = requestCode;
    }

    abstract RESULT result(Intent data);

    public void registerCallback(CallbackManager callbackManager, FacebookCallback<RESULT> callback) {
        callbackManager.register(mRequestCode, callback, this::result);
    }

    public void show(CONTENT content) {
        start(mActivity, mAction, content, mRequestCode);
    }

    static void start(Activity activity, String action, ShareModel content, int requestCode) {
        activity.startActivityForResult(new Intent(action).putExtras(content.extras), requestCode);
    }
}
