/*
 * Connects the game to the Amazon Appstore purchasing service. The constructor builds a
 * MyPurchasingManager and a MyPurchasingListener that share the activity, then registers the
 * listener so that every store response arrives through it. requestPurchase starts a purchase by
 * SKU string. onResume asks for user data and purchase updates, and their answers also come back
 * to the registered listener.
 */
package com.tallavik.supergorilla;

import android.app.Activity;
import android.content.Context;

import com.amazon.device.iap.PurchasingService;

public class AmazonIapHelper
{
    private static final String TAG = "AmazonIapHelper";

    private Context mContext;
    private Activity actMyActivity;

    // The manager object which initiates purchase calls.
    private MyPurchasingManager myPurchasingManager;

    public AmazonIapHelper(Context myContext, Activity myActivity)
    {
        mContext = myContext;
        actMyActivity = myActivity;

        myPurchasingManager = new MyPurchasingManager(actMyActivity);

        final MyPurchasingListener purchasingListener = new MyPurchasingListener(myPurchasingManager, actMyActivity);

        /*
         * Register the listener with the PurchasingService, this is used for callbacks from the
         * Amazon Appstore.
         */
        PurchasingService.registerListener(mContext, purchasingListener);

        MyLog.i(TAG, "onCreate: sandbox mode is:" + PurchasingService.IS_SANDBOX_MODE);
    }

    /**
     * Buy Products
     */
    public void requestPurchase(String strBuyItem)
    {
        // purchase returns a request id at once; the outcome reaches the registered listener
        // later, so nothing here knows whether the purchase succeeded.
        String requestId = PurchasingService.purchase(strBuyItem).toString();
        MyLog.d(TAG, "onBuyOrangeClick: requestId (" + requestId + ")");
    }

    public void onResume()
    {
        PurchasingService.getUserData();
        PurchasingService.getPurchaseUpdates(false);
    }

    public void onDestroy()
    {
    }
}
