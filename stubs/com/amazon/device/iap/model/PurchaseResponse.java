// Stand-in for the Amazon Appstore SDK's purchase response.
package com.amazon.device.iap.model;

public final class PurchaseResponse {
    public enum RequestStatus { SUCCESSFUL, FAILED, INVALID_SKU, ALREADY_PURCHASED, NOT_SUPPORTED }

    private final RequestId mRequestId;
    private final UserData mUserData;
    private final Receipt mReceipt;
    private final RequestStatus mStatus;

    /**
     * Unlike the SDK, which builds responses itself, this stub lets any caller construct one.
     */
    public PurchaseResponse(RequestId requestId, UserData userData, Receipt receipt, RequestStatus status) {
        mRequestId = requestId;
        mUserData = userData;
        mReceipt = receipt;
        mStatus = status;
    }

    public RequestId getRequestId() {
        return mRequestId;
    }

    public UserData getUserData() {
        return mUserData;
    }

    public Receipt getReceipt() {
        return mReceipt;
    }

    public RequestStatus getRequestStatus() {
        return mStatus;
    }
}
