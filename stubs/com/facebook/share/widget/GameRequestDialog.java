// Stand-in for the Facebook SDK's game request dialog; its result names the request that was sent.
package com.facebook.share.widget;

import android.app.Activity;
import android.content.Intent;

import com.facebook.share.model.GameRequestContent;

public class GameRequestDialog extends FacebookDialogBase<GameRequestContent, GameRequestDialog.Result> {
    public GameRequestDialog(Activity activity) {
        super(activity, "com.facebook.GAME_REQUEST", 64208);
    }

    @Override
    Result result(Intent data) {
        return new Result(data == null ? null : data.getStringExtra("request"));
    }

    public static class Result {
        private final String mRequestId;

        Result(String requestId) {
            mRequestId = requestId;
        }

        @Override
        public String toString() {
            return "request " + mRequestId;
        }
    }
}
