// Stand-in for the Amazon Appstore SDK's receipt.
package com.amazon.device.iap.model;

import org.json.JSONObject;

import java.util.Map;

/**
 * Unlike the SDK's receipt, this one keeps no product type or dates.
 */
public final class Receipt {
    private final String mReceiptId;
    private final String mSku;
    private final boolean mCanceled;

    public Receipt(String receiptId, String sku, boolean canceled) {
        mReceiptId = receiptId;
        mSku = sku;
        mCanceled = canceled;
    }

    public String getReceiptId() {
        return mReceiptId;
    }

    public String getSku() {
        return mSku;
    }

    public boolean isCanceled() {
        return mCanceled;
    }

    public JSONObject toJSON() {
        return new JSONObject(Map.of("receiptId", mReceiptId, "sku", mSku, "canceled", mCanceled));
    }
}
