// Stand-in for the Facebook SDK's share models: what a builder was given, for the dialog's Intent.
package com.facebook.share.model;

import android.os.Bundle;

public abstract class ShareModel {
    public final Bundle extras;

    ShareModel(Bundle extras) {
        this.extras = extras;
    }
}
