// Stand-in for the Amazon Appstore's purchasing service (the store is a host, not rebuilt here).
// Answers reach the registered listener on the main thread. The store answers unpaid: a purchase
// FAILS, the user is a sandbox user, and purchase updates hand back the receipts not yet fulfilled
// (none unless paid). Appstore.paid() is false; only a test puts a paid Appstore in place.
package com.amazon.device.iap;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amazon.device.iap.model.FulfillmentResult;
import com.amazon.device.iap.model.PurchaseResponse;
import com.amazon.device.iap.model.PurchaseUpdatesResponse;
import com.amazon.device.iap.model.Receipt;
import com.amazon.device.iap.model.RequestId;
import com.amazon.device.iap.model.UserData;
import com.amazon.device.iap.model.UserDataResponse;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

public final class PurchasingService {
    public static final boolean IS_SANDBOX_MODE = true;

    /** The store's side: its user, and the receipts that are not yet fulfilled. */
    public static class Appstore {
        final UserData mUser = new UserData("sandbox-user", "US");
        final Map<String, Receipt> mUnfulfilled = new LinkedHashMap<>();

        protected boolean paid() {
            return false;
        }

        /** The receipt for sku, kept until it is fulfilled, or null when nothing was paid. */
        public Receipt charge(String sku) {
            if (!paid()) {
                return null;
            }
            Receipt receipt = new Receipt(UUID.randomUUID().toString(), sku, false);
            mUnfulfilled.put(receipt.getReceiptId(), receipt);
            return receipt;
        }
    }

    public static Appstore appstore = new Appstore();
    private static PurchasingListener sListener;
    private static final Handler sHandler = new Handler(Looper.getMainLooper());

    public static void registerListener(Context context, PurchasingListener listener) {
        sListener = listener;
    }

    public static RequestId purchase(String sku) {
        RequestId id = new RequestId();
        Receipt receipt = appstore.charge(sku);
        PurchaseResponse response = new PurchaseResponse(id, appstore.mUser, receipt,
                receipt == null ? PurchaseResponse.RequestStatus.FAILED : PurchaseResponse.RequestStatus.SUCCESSFUL);
        sHandler.post(() -> sListener.onPurchaseResponse(response));
        return id;
    }

    public static RequestId getUserData() {
        UserDataResponse response = new UserDataResponse(appstore.mUser, UserDataResponse.RequestStatus.SUCCESSFUL);
        sHandler.post(() -> sListener.onUserDataResponse(response));
        return new RequestId();
    }

    public static RequestId getPurchaseUpdates(boolean reset) {
        PurchaseUpdatesResponse response = new PurchaseUpdatesResponse(appstore.mUser,
                new ArrayList<>(appstore.mUnfulfilled.values()), PurchaseUpdatesResponse.RequestStatus.SUCCESSFUL);
        sHandler.post(() -> sListener.onPurchaseUpdatesResponse(response));
        return new RequestId();
    }

    public static void notifyFulfillment(String receiptId, FulfillmentResult result) {
        if (result == FulfillmentResult.FULFILLED) {
            appstore.mUnfulfilled.remove(receiptId);
        }
    }
}
