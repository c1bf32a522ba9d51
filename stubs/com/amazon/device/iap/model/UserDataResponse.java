// Stand-in for the Amazon Appstore SDK's user data response.
package com.amazon.device.iap.model;

/**
 * Unlike the SDK's response, this one carries no request id.
 */
public final class UserDataResponse {
    public enum RequestStatus { SUCCESSFUL, FAILED, NOT_SUPPORTED }

    private final UserData mUserData;
    private final RequestStatus mStatus;

    public UserDataResponse(UserData userData, RequestStatus status) {
        mUserData = userData;
        mStatus = status;
    }

    public UserData getUserData() {
        return mUserData;
    }

    public RequestStatus getRequestStatus() {
        return mStatus;
    }
}
