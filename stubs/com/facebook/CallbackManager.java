// Stand-in for the Facebook SDK's callback manager. Each dialog registers its request code here;
// onActivityResult hands that result to the dialog's callback: an "error" extra -> onError,
// RESULT_OK -> onSuccess, anything else -> onCancel.
package com.facebook;

import android.app.Activity;
import android.content.Intent;

import java.util.HashMap;
import java.util.Map;
import java.util.function.BiConsumer;
import java.util.function.Function;

public class CallbackManager {
    public static class Factory {
        public static CallbackManager create() {
            return new CallbackManager();
        }
    }

    private final Map<Integer, BiConsumer<Integer, Intent>> mCallbacks = new HashMap<>();

    /** result turns a RESULT_OK answer into what the callback's onSuccess gets. */
    public <R> void register(int requestCode, FacebookCallback<R> callback, Function<Intent, R> result) {
        mCallbacks.put(requestCode, (resultCode, data) -> {
            if (data != null && data.hasExtra("error")) {
                callback.onError(new FacebookException(data.getStringExtra("error")));
            } else if (resultCode == Activity.RESULT_OK) {
                callback.onSuccess(result.apply(data));
            } else {
                callback.onCancel();
            }
        });
    }

    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        BiConsumer<Integer, Intent> callback = mCallbacks.get(requestCode);
        if (callback == null) {
            return false;
        }
        callback.accept(resultCode, data);
        return true;
    }
}
