/*
 * Receives the results of Amazon in-app purchasing requests and forwards them to the game's native
 * code and to MyPurchasingManager. Purchase outcomes reach native code through
 * JniBridgeCtrl.BuyStatus, queued onto the Cocos2d-x GL thread through the stored Activity. Each
 * of the four failure statuses also posts a message to SlotGorilla.mBuyFailedHandler. Successful
 * purchases and purchase updates hand each receipt to the manager's handleReceipt. User data
 * responses set or clear the manager's Amazon user id and marketplace.
 */
package com.tallavik.supergorilla;

import android.app.Activity;
import android.os.Message;

import com.amazon.device.iap.PurchasingListener;
import com.amazon.device.iap.PurchasingService;
import com.amazon.device.iap.model.Product;
import com.amazon.device.iap.model.ProductDataResponse;
import com.amazon.device.iap.model.PurchaseResponse;
import com.amazon.device.iap.model.PurchaseUpdatesResponse;
import com.amazon.device.iap.model.Receipt;
import com.amazon.device.iap.model.UserDataResponse;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.cocos2dx.lib.Cocos2dxActivity;

public class MyPurchasingListener implements PurchasingListener {
    private static String TAG = "MyPurchasingListener";
    private final MyPurchasingManager iapManager;
    /**
     * Kept so that runOnGLThread can be called, so it must be a Cocos2dxActivity; any other
     * Activity makes the cast in onPurchaseResponse throw ClassCastException.
     */
    private Activity actMyActivity;
    /**
     * Set only by a successful onUserDataResponse; it is null until then.
     */
    private String currentUserId = null;
    private String currentMarketplace = null;

    public MyPurchasingListener(final MyPurchasingManager iapManager, Activity myActivity) {
    	actMyActivity = myActivity;
        this.iapManager = iapManager;
    }

    /**
     * This is the callback for {@link com.amazon.device.iap.PurchasingService#getProductData}.
     * Logs the unavailable SKUs and the returned product data.
     */
    @Override
    public void onProductDataResponse(final ProductDataResponse response) {
        final ProductDataResponse.RequestStatus status = response.getRequestStatus();
        switch (status) {
        case SUCCESSFUL:
            // Unavailable SKUs are only logged; nothing here disables them.
            for (String s : response.getUnavailableSkus()) {
                MyLog.v(TAG, "Unavailable SKU:" + s);
            }
            
            Map<String, Product> products = response.getProductData();
            for (String key : products.keySet()) {
                Product product = products.get(key);
                // Product details are written only when debug logging is on, because MyLog checks
                // DEBUG_MODE.
                MyLog.v(TAG, String.format("Product: %s\n Type: %s\n SKU: %s\n Price: %s\n Description: %s\n",
                        product.getTitle(), product.getProductType(), product.getSku(), product.getPrice(), product.getDescription()));
            }
            break;
        case FAILED:
            MyLog.v(TAG, "ProductDataRequestStatus: FAILED");
            break;
        default:
            break;
        }
    }

    @Override
    public void onPurchaseResponse(final PurchaseResponse response) {
        final String requestId = response.getRequestId().toString();
        final String userId = response.getUserData().getUserId();
        final PurchaseResponse.RequestStatus status = response.getRequestStatus();
            MyLog.d(TAG,
                    "onPurchaseResponse: requestId (" + requestId + ") userId (" + userId
                            + ") purchaseRequestStatus (" + status + ")");
            switch (status) {
            case SUCCESSFUL:
                final Receipt receipt = response.getReceipt();
                
                MyLog.d(TAG, "===============jni!!!!!!!!!!!!==========Consumption successful1");
                ((Cocos2dxActivity)actMyActivity).runOnGLThread(new Runnable() {
					@Override
					public void run() {
						// BuyStatus is native and runs inside the Runnable on the GL thread, so it
						// may execute after the manager calls below have already run on this
						// thread.
						JniBridgeCtrl.BuyStatus(true);
					}
				});
                MyLog.d(TAG, "===============jni!!!!!!!!!!!!==========Consumption successful1");
                // The manager's user id and marketplace are updated from this response before the
                // receipt is passed on.
                iapManager.setAmazonUserId(response.getUserData().getUserId(), response.getUserData().getMarketplace());
                MyLog.d(TAG, "onPurchaseResponse: receipt json:" + receipt.toJSON());
                iapManager.handleReceipt(receipt, response.getUserData());
                break;
            case FAILED:
                ((Cocos2dxActivity)actMyActivity).runOnGLThread(new Runnable() {
					@Override
					public void run() {
						JniBridgeCtrl.BuyStatus(false);
					}
				});
                // Besides the native BuyStatus(false), each failure posts an empty message to
                // mBuyFailedHandler; the same pair of steps repeats for INVALID_SKU,
                // ALREADY_PURCHASED and NOT_SUPPORTED.
                final Message msgPurchaseResponseFailed = SlotGorilla.mBuyFailedHandler.obtainMessage();
    			SlotGorilla.mBuyFailedHandler.sendMessage(msgPurchaseResponseFailed);
            	break;
            case INVALID_SKU:
                MyLog.d(TAG,"onPurchaseResponse: invalid SKU!  "
                                + "onProductDataResponse should have disabled buy button already.");
                final Set<String> unavailableSkus = new HashSet<String>();
                unavailableSkus.add(response.getReceipt().getSku());
                ((Cocos2dxActivity)actMyActivity).runOnGLThread(new Runnable() {
					@Override
					public void run() {
						JniBridgeCtrl.BuyStatus(false);
					}
				});
                final Message msgInvalidSku = SlotGorilla.mBuyFailedHandler.obtainMessage();
    			SlotGorilla.mBuyFailedHandler.sendMessage(msgInvalidSku);
                break;
            case ALREADY_PURCHASED:
                MyLog.d(TAG,"onPurchaseResponse: already purchased, should never get here for a consumable.");
                ((Cocos2dxActivity)actMyActivity).runOnGLThread(new Runnable() {
					@Override
					public void run() {
						JniBridgeCtrl.BuyStatus(false);
					}
				});
                final Message msgAlreadyPurchased = SlotGorilla.mBuyFailedHandler.obtainMessage();
    			SlotGorilla.mBuyFailedHandler.sendMessage(msgAlreadyPurchased);
                break;
            case NOT_SUPPORTED:
                MyLog.d(TAG,"onPurchaseResponse: failed so remove purchase request from local storage");
                ((Cocos2dxActivity)actMyActivity).runOnGLThread(new Runnable() {
					@Override
					public void run() {
						JniBridgeCtrl.BuyStatus(false);
					}
				});
                final Message msgNotSupported = SlotGorilla.mBuyFailedHandler.obtainMessage();
    			SlotGorilla.mBuyFailedHandler.sendMessage(msgNotSupported);
                break;
            // Any other status reaches neither native code nor the handler, so the game gets no
            // BuyStatus call for it.
            default:
                break;
            }
    }

    /**
     * This is the callback for {@link com.amazon.device.iap.PurchasingService#getPurchaseUpdates}.
     * Every receipt in the response is passed to iapManager; further updates are requested
     * while the response has more.
     */
    @Override
    public void onPurchaseUpdatesResponse(final PurchaseUpdatesResponse response) {
        final PurchaseUpdatesResponse.RequestStatus status = response.getRequestStatus();
        switch (status) {
        case SUCCESSFUL:
            // Every receipt takes the same handleReceipt path as a direct purchase, but no
            // BuyStatus is sent from here.
            for (final Receipt receipt : response.getReceipts()) {
                    iapManager.handleReceipt(receipt, response.getUserData());
            }
            if (response.hasMore()) {
                // With reset set to false, this asks for the next page after the one just
                // received. The answer comes back through this method again, and the loop repeats
                // until hasMore is false.
                PurchasingService.getPurchaseUpdates(false);
            }
            break;
        // A non-successful updates request is ignored without logging.
        default:
            break;
        }
    }


    @Override
    public void onUserDataResponse(final UserDataResponse response) {
        final UserDataResponse.RequestStatus status = response.getRequestStatus();
        switch (status) {
        case SUCCESSFUL:
            currentUserId = response.getUserData().getUserId();
            currentMarketplace = response.getUserData().getMarketplace();
            iapManager.setAmazonUserId(currentUserId, currentMarketplace);
            break;
        case FAILED:
        case NOT_SUPPORTED:
            // On failure the manager's user id and marketplace are set to null, while this
            // listener's own currentUserId keeps any earlier value.
            iapManager.setAmazonUserId(null, null);
            break;
        default:
            break;
        }
    }
}
