// Stand-in for the Amazon Appstore SDK's purchase updates response; the stand-in never pages.
package com.amazon.device.iap.model;

import java.util.List;

public final class PurchaseUpdatesResponse {
    public enum RequestStatus { SUCCESSFUL, FAILED, NOT_SUPPORTED }

    private final UserData mUserData;
    private final List<Receipt> mReceipts;
    private final RequestStatus mStatus;

    public PurchaseUpdatesResponse(UserData userData, List<Receipt> receipts, RequestStatus status) {
        mUserData = userData;
        mReceipts = receipts;
        mStatus = status;
    }

    public UserData getUserData() {
        return mUserData;
    }

    public List<Receipt> getReceipts() {
        return mReceipts;
    }

    /**
     * Always false in this stub, unlike the Appstore SDK, where true means more receipts wait for
     * another getPurchaseUpdates call.
     */
    public boolean hasMore() {
        return false;
    }

    public RequestStatus getRequestStatus() {
        return mStatus;
    }
}
