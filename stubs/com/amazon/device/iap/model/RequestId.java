// Stand-in for the Amazon Appstore SDK's request id.
package com.amazon.device.iap.model;

import java.util.UUID;

public final class RequestId {
    private final String mId = UUID.randomUUID().toString();

    @Override
    public String toString() {
        return mId;
    }
}
