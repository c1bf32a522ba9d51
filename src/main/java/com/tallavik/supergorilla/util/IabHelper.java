/*
 * Runs Play Store billing for in-app items through the bound billing service. startSetup binds and
 * checks support, and queryInventoryAsync, launchPurchaseFlow with handleActivityResult, and
 * consumeAsync then use that binding. Each purchase this class reports is built by verified, which
 * checks its signature against the public key given at construction; one that fails is dropped or
 * becomes a failure code. Results carry the service's response codes, or codes made here: 3 when
 * nothing answers the bind, negatives for failures on this side. Only the last launched purchase's
 * request code and listener are kept.
 */
package com.tallavik.supergorilla.util;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.RemoteException;
import android.util.Base64;
import android.util.Log;

import com.android.vending.billing.IInAppBillingService;

import org.json.JSONException;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyFactory;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;
import java.util.List;

/**
 * In-app billing over the Play Store's billing service, API version 3: binds to the service,
 * checks that in-app items are supported, lists owned purchases, runs the purchase screen and
 * consumes purchases. Every purchase is verified (SHA1withRSA) against the app's public key. The
 * async calls answer their listeners on the main thread.
 */
public class IabHelper
{
    private static final String TAG = "IabHelper";

    /**
     * Codes from 0 up come from the billing service; the negative ones are made here for failures
     * that happen on this side.
     */
    static final int BILLING_RESPONSE_RESULT_OK = 0;
    static final int BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE = 3;
    static final int IABHELPER_REMOTE_EXCEPTION = -1001;
    static final int IABHELPER_VERIFICATION_FAILED = -1003;
    static final int IABHELPER_SEND_INTENT_FAILED = -1004;
    static final int IABHELPER_USER_CANCELLED = -1005;

    private static final int API_VERSION = 3;
    private static final String ITEM_TYPE_INAPP = "inapp";
    private static final String RESPONSE_CODE = "RESPONSE_CODE";

    public interface OnIabSetupFinishedListener
    {
        void onIabSetupFinished(IabResult result);
    }

    public interface QueryInventoryFinishedListener
    {
        void onQueryInventoryFinished(IabResult result, Inventory inv);
    }

    public interface OnConsumeFinishedListener
    {
        void onConsumeFinished(Purchase purchase, IabResult result);
    }

    public interface OnIabPurchaseFinishedListener
    {
        void onIabPurchaseFinished(IabResult result, Purchase info);
    }

    private final Context mContext;
    private final String mSignatureBase64;
    /**
     * Listeners are posted here to the main thread; in queryInventoryAsync and consumeAsync the
     * service call itself runs on the caller's thread before the post.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private IInAppBillingService mService;
    private ServiceConnection mServiceConn;
    /**
     * These two hold the one purchase in flight: launchPurchaseFlow sets them,
     * handleActivityResult reads them and clears the listener, and dispose clears the listener
     * too.
     */
    private int mRequestCode;
    private OnIabPurchaseFinishedListener mPurchaseListener;

    public IabHelper(Context ctx, String base64PublicKey)
    {
        // The application context outlives the activity, so the binding made in startSetup does
        // not hold on to an activity.
        mContext = ctx.getApplicationContext();
        mSignatureBase64 = base64PublicKey;
    }

    /** Binds to the billing service; without one on the device, setup fails at once. */
    public void startSetup(final OnIabSetupFinishedListener listener)
    {
        Intent serviceIntent = new Intent("com.android.vending.billing.InAppBillingService.BIND");
        serviceIntent.setPackage("com.android.vending");
        // When no package answers the bind intent, the listener hears code 3 at once on the
        // calling thread, and mService stays null.
        if (mContext.getPackageManager().queryIntentServices(serviceIntent, 0).isEmpty())
        {
            listener.onIabSetupFinished(new IabResult(BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE,
                    "Billing service unavailable on device."));
            return;
        }
        mServiceConn = new ServiceConnection()
        {
            @Override
            public void onServiceDisconnected(ComponentName name)
            {
                mService = null;
            }

            @Override
            public void onServiceConnected(ComponentName name, IBinder service)
            {
                // Support is checked for in-app items at API 3; a remote failure becomes -1001,
                // and only 0 reports success.
                mService = IInAppBillingService.Stub.asInterface(service);
                int response;
                try
                {
                    response = mService.isBillingSupported(API_VERSION, mContext.getPackageName(), ITEM_TYPE_INAPP);
                }
                catch (RemoteException e)
                {
                    response = IABHELPER_REMOTE_EXCEPTION;
                }
                listener.onIabSetupFinished(new IabResult(response,
                        response == BILLING_RESPONSE_RESULT_OK ? "Setup successful." : "Billing v3 not supported."));
            }
        };
        // The listener answers later, from onServiceConnected; until then mService is null.
        mContext.bindService(serviceIntent, mServiceConn, Context.BIND_AUTO_CREATE);
    }

    public void dispose()
    {
        // Unbinds only when startSetup got as far as binding; clearing the listener then means a
        // late purchase result finds none and handleActivityResult returns false.
        if (mServiceConn != null)
        {
            mContext.unbindService(mServiceConn);
        }
        mServiceConn = null;
        mService = null;
        mPurchaseListener = null;
    }

    /** Lists the owned purchases, page by page; one whose signature fails is left out. */
    public void queryInventoryAsync(final QueryInventoryFinishedListener listener)
    {
        final Inventory inv = new Inventory();
        int response;
        try
        {
            String continueToken = null;
            // Pages are fetched until the service returns no continuation token, starting with
            // null. A non-zero page response stops the loop and becomes the result, keeping the
            // purchases gathered from earlier pages.
            do
            {
                Bundle owned = mService.getPurchases(API_VERSION, mContext.getPackageName(), ITEM_TYPE_INAPP, continueToken);
                response = responseCode(owned);
                if (response != BILLING_RESPONSE_RESULT_OK)
                {
                    break;
                }
                List<String> data = owned.getStringArrayList("INAPP_PURCHASE_DATA_LIST");
                List<String> signatures = owned.getStringArrayList("INAPP_DATA_SIGNATURE_LIST");
                // The two lists are read as parallel: entry i of the signature list signs entry i
                // of the data list.
                for (int i = 0; i < data.size(); i++)
                {
                    Purchase purchase = verified(data.get(i), signatures.get(i));
                    if (purchase != null)
                    {
                        inv.mPurchases.add(purchase);
                    }
                }
                continueToken = owned.getString("INAPP_CONTINUATION_TOKEN");
            }
            while (continueToken != null);
        }
        catch (RemoteException e)
        {
            response = IABHELPER_REMOTE_EXCEPTION;
        }
        // inv is posted even on failure, holding whatever verified purchases were gathered before
        // it.
        final IabResult result = new IabResult(response, "Inventory query.");
        mHandler.post(new Runnable()
        {
            @Override
            public void run()
            {
                listener.onQueryInventoryFinished(result, inv);
            }
        });
    }

    public void consumeAsync(final Purchase purchase, final OnConsumeFinishedListener listener)
    {
        int response;
        try
        {
            // The purchase's token names it to the service; the service's response becomes the
            // result unchanged, 0 on success.
            response = mService.consumePurchase(API_VERSION, mContext.getPackageName(), purchase.mToken);
        }
        catch (RemoteException e)
        {
            response = IABHELPER_REMOTE_EXCEPTION;
        }
        final IabResult result = new IabResult(response, "Consume of " + purchase.getSku() + ".");
        mHandler.post(new Runnable()
        {
            @Override
            public void run()
            {
                listener.onConsumeFinished(purchase, result);
            }
        });
    }

    /** Opens the Play Store's purchase screen; its answer comes back through handleActivityResult. */
    public void launchPurchaseFlow(Activity act, String sku, int requestCode, OnIabPurchaseFinishedListener listener)
    {
        int response;
        try
        {
            // The empty last argument is the developer payload; nothing is put in it.
            Bundle buyIntentBundle = mService.getBuyIntent(API_VERSION, mContext.getPackageName(), sku, ITEM_TYPE_INAPP, "");
            response = responseCode(buyIntentBundle);
            if (response == BILLING_RESPONSE_RESULT_OK)
            {
                PendingIntent pendingIntent = buyIntentBundle.getParcelable("BUY_INTENT");
                // The request code and listener are stored before the screen starts, so its result
                // can be matched in handleActivityResult.
                mRequestCode = requestCode;
                mPurchaseListener = listener;
                act.startIntentSenderForResult(pendingIntent.getIntentSender(), requestCode, new Intent(), 0, 0, 0);
                return;
            }
        }
        catch (RemoteException e)
        {
            response = IABHELPER_REMOTE_EXCEPTION;
        }
        catch (IntentSender.SendIntentException e)
        {
            mPurchaseListener = null;
            response = IABHELPER_SEND_INTENT_FAILED;
        }
        // Reached on any failure: a non-zero buy-intent response, -1001 or -1004. The listener
        // hears it directly on this thread, with no purchase, and not through the main-thread
        // handler.
        listener.onIabPurchaseFinished(new IabResult(response, "Unable to buy " + sku + "."), null);
    }

    /** False for a result that is not the purchase screen's; else the purchase listener hears it. */
    public boolean handleActivityResult(int requestCode, int resultCode, Intent data)
    {
        // A foreign request code returns false before the listener is cleared, so the real answer
        // can still arrive later.
        if (requestCode != mRequestCode || mPurchaseListener == null)
        {
            return false;
        }
        OnIabPurchaseFinishedListener listener = mPurchaseListener;
        mPurchaseListener = null;
        // No Intent counts as cancelled; otherwise a missing RESPONSE_CODE reads as 0.
        int response = data == null ? IABHELPER_USER_CANCELLED : responseCode(data.getExtras());
        Purchase purchase = null;
        // Example: RESULT_OK with code 0 is verified, and data that fails verification gives
        // -1003; RESULT_CANCELED with code 0 becomes -1005; any non-zero code is kept whatever the
        // result code.
        if (resultCode == Activity.RESULT_OK && response == BILLING_RESPONSE_RESULT_OK)
        {
            purchase = verified(data.getStringExtra("INAPP_PURCHASE_DATA"), data.getStringExtra("INAPP_DATA_SIGNATURE"));
            response = purchase == null ? IABHELPER_VERIFICATION_FAILED : response;
        }
        else if (response == BILLING_RESPONSE_RESULT_OK)
        {
            response = IABHELPER_USER_CANCELLED;
        }
        listener.onIabPurchaseFinished(new IabResult(response, "Purchase finished."), purchase);
        return true;
    }

    /** The service leaves RESPONSE_CODE out for success, and may send it as an int or a long. */
    private static int responseCode(Bundle b)
    {
        // Example: no RESPONSE_CODE gives 0; a Long 7 gives 7.
        Object o = b == null ? null : b.get(RESPONSE_CODE);
        return o == null ? BILLING_RESPONSE_RESULT_OK : ((Number) o).intValue();
    }

    /** The purchase, or null when the data is missing or its signature doesn't verify. */
    private Purchase verified(String signedData, String signature)
    {
        if (signedData == null || signature == null)
        {
            return null;
        }
        try
        {
            Signature sig = Signature.getInstance("SHA1withRSA");
            // The key is decoded from Base64 as an X.509 public key on every call.
            sig.initVerify(KeyFactory.getInstance("RSA").generatePublic(
                    new X509EncodedKeySpec(Base64.decode(mSignatureBase64, Base64.DEFAULT))));
            // The bytes verified are the UTF-8 encoding of the JSON exactly as received, so any
            // change to it, such as another productId, fails the check.
            sig.update(signedData.getBytes(StandardCharsets.UTF_8));
            if (sig.verify(Base64.decode(signature, Base64.DEFAULT)))
            {
                return new Purchase(signedData);
            }
        }
        catch (GeneralSecurityException | IllegalArgumentException | JSONException e)
        {
            // Bad Base64, a bad key or data that isn't a JSON object all end here and give null,
            // as a failed signature does.
            Log.e(TAG, "Purchase not verified", e);
        }
        return null;
    }
}
