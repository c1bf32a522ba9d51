package com.tallavik.supergorilla;

import android.app.Activity;

import com.amazon.device.iap.PurchasingService;
import com.amazon.device.iap.model.FulfillmentResult;
import com.amazon.device.iap.model.Receipt;
import com.amazon.device.iap.model.UserData;

/**
 * Keeps the Amazon user and marketplace, and fulfils the receipts that purchases and purchase
 * updates hand in, so the Appstore does not hand them back again.
 */
public class MyPurchasingManager
{
    private static final String TAG = "MyPurchasingManager";

    private String mAmazonUserId;
    private String mAmazonMarketplace;

    public MyPurchasingManager(Activity myActivity)
    {
    }

    public void setAmazonUserId(String userId, String marketplace)
    {
        mAmazonUserId = userId;
        mAmazonMarketplace = marketplace;
        MyLog.d(TAG, "setAmazonUserId: " + mAmazonUserId + ", marketplace: " + mAmazonMarketplace);
    }

    /** A cancelled receipt is left alone; any other is fulfilled. */
    public void handleReceipt(Receipt receipt, UserData userData)
    {
        if (receipt.isCanceled())
        {
            MyLog.d(TAG, "handleReceipt: cancelled receipt " + receipt.getReceiptId());
            return;
        }
        PurchasingService.notifyFulfillment(receipt.getReceiptId(), FulfillmentResult.FULFILLED);
        MyLog.d(TAG, "handleReceipt: fulfilled " + receipt.getSku() + " for " + userData.getUserId());
    }
}
