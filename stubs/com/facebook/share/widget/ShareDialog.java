// Stand-in for the Facebook SDK's share dialog; it can always show.
package com.facebook.share.widget;

import android.app.Activity;
import android.content.Intent;

import com.facebook.share.Sharer;
import com.facebook.share.model.ShareLinkContent;

public class ShareDialog extends FacebookDialogBase<ShareLinkContent, Sharer.Result> {
    public ShareDialog(Activity activity) {
        super(activity, "com.facebook.SHARE", 64207);
    }

    /**
     * Always true in this stub; the Facebook SDK checks whether a dialog can show first.
     */
    public static boolean canShow(Class<? extends ShareLinkContent> contentType) {
        return true;
    }

    @Override
    Sharer.Result result(Intent data) {
        return new Sharer.Result();
    }
}
