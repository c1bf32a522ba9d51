// Stand-in for the Facebook SDK's app invite dialog; it can always show.
package com.facebook.share.widget;

import android.app.Activity;

import com.facebook.share.model.AppInviteContent;

public class AppInviteDialog {
    public static boolean canShow() {
        return true;
    }

    public static void show(Activity activity, AppInviteContent content) {
        FacebookDialogBase.start(activity, "com.facebook.APP_INVITE", content, 64209);
    }
}
