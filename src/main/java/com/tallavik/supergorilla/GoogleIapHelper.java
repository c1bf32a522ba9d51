/*
 * Runs Google Play billing through IabHelper. The constructor creates the helper only when Play
 * services are not disabled, invalid or missing, then starts setup. When setup succeeds, billing
 * is marked supported and an inventory query consumes every owned purchase. A purchase launched
 * with RC_REQUEST ends in mPurchaseFinishedListener, which consumes the item. The consume result
 * goes to native code through BuyStatus on the GL thread, and a failure also messages
 * SlotGorilla.mBuyFailedHandler. Activity results must be forwarded through onActivityResult for a
 * purchase flow to finish. onDestroy disposes the helper and nulls it, and every listener checks
 * for that null and stops.
 */
package com.tallavik.supergorilla;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Message;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.tallavik.supergorilla.util.IabHelper;
import com.tallavik.supergorilla.util.IabResult;
import com.tallavik.supergorilla.util.Inventory;
import com.tallavik.supergorilla.util.Purchase;

import java.util.List;

import org.cocos2dx.lib.Cocos2dxActivity;

public class GoogleIapHelper
{
	/**
	 * Request code passed to launchPurchaseFlow for the purchase activity.
	 */
	final static int RC_REQUEST = 10001;

    private 	Activity 		actMyActivity;
	
    private  IabHelper mHelper;
    
    private  Context mContext;
    /**
     * Stays false until setup reports success, and stays false when the helper was never created.
     */
    private boolean bBillingSupported = false;
    
	private static final String TAG = "GoogleIapHelper";

    public GoogleIapHelper(Context myContext, Activity myActivity)
    {
		mContext      = myContext;
		actMyActivity = myActivity;
		
		int resultCode = GooglePlayServicesUtil.isGooglePlayServicesAvailable ( mContext );
		// Only these three codes skip billing; any other result, including success, goes on to
		// create the helper.
		if ( resultCode != ConnectionResult.SERVICE_DISABLED && resultCode != ConnectionResult.SERVICE_INVALID && resultCode != ConnectionResult.SERVICE_MISSING)
		{
			final String sbase64EncodedPublicKey = JniBridgeCtrl.getBase64EncodedPublicKey();
			
			mHelper = new IabHelper(mContext, sbase64EncodedPublicKey);
			onInit();
		}
    }    
    
    public boolean isBillingSupported()
    {
    	return bBillingSupported;
    }

    public boolean onActivityResult(int requestCode, int resultCode, Intent data)
    {
        // The helper is null when the services check failed or after onDestroy; false then means
        // the result was not handled here.
        if (mHelper == null)
        {
            return false;
        }

        return mHelper.handleActivityResult(requestCode, resultCode, data);
    }
    
    public void onDestroy()
    {
	    if (mHelper != null) 
    	{
	    	mHelper.dispose();
	    	// Nulling the helper lets any listener still pending detect disposal and return early.
	    	mHelper = null;
		}
    }
    
    public void onResume()
    {
    	
    }

    /**
     * Setup is asynchronous; the listener below runs once setup finishes, and it needs mHelper to
     * be non-null.
     */
    public void onInit()
    {
    	mHelper.startSetup(new IabHelper.OnIabSetupFinishedListener()
        {
	       	 @Override
	       	 public void onIabSetupFinished(IabResult result)
				{
		             if (result.isSuccess() )
		             {
						bBillingSupported = true;
						
		    		     try
		    		     {
		    		    	 // Each owned purchase found is consumed below, so an item left
		    		    	 // unconsumed earlier is reported to native code as bought once its
		    		    	 // consumption succeeds.
		    		    	 mHelper.queryInventoryAsync(mGotInventoryListener);
		    		     }
		    		     catch (NullPointerException ignored) 
						{
						}
		             }
		             else
		             {
						bBillingSupported = false;
		             }
				}
	    });          		
    }
    
    /**
     * No null or setup check is made here, so this needs a helper that exists and has finished
     * setup.
     */
    public void requestPurchase(String strBuyItem)
    {
        mHelper.launchPurchaseFlow(actMyActivity, strBuyItem, RC_REQUEST,  mPurchaseFinishedListener);
    }
    
    IabHelper.QueryInventoryFinishedListener mGotInventoryListener = new IabHelper.QueryInventoryFinishedListener()
    {
    	
          public void onQueryInventoryFinished(IabResult result, Inventory inventory)
          {
      		MyLog.d(TAG, "Query inventory finished.");
                  if (mHelper == null) return;
      
                  // Is it a failure?
                  if (result.isFailure()) 
                  {
                      return;
                  }
      
                  MyLog.d(TAG, "Query inventory was successful.");
      
                  List<Purchase> allPurchases = inventory.getAllPurchases();
                  // Each purchase is consumed separately, and each consume result calls BuyStatus,
                  // so one query can bring several reports to native code.
                  for (Purchase p : allPurchases) 
                  {
                	  mHelper.consumeAsync(p, mConsumeFinishedListener);
                  }
      
      		MyLog.d(TAG, "Initial inventory query finished; enabling main UI.");
          }
    };
    
   IabHelper.OnConsumeFinishedListener mConsumeFinishedListener = new IabHelper.OnConsumeFinishedListener()
   {
	      // Both outcomes reach native code on the GL thread; a failure also sends a message to
	      // the activity's buy-failed handler.
	      public void onConsumeFinished(Purchase purchase, IabResult result)
	      {
	    	  MyLog.d(TAG, "Consumption finished. Purchase: " + purchase + ", result: " + result);
	
	          // if we were disposed of in the meantime, quit.
	          if (mHelper == null) return;
	
	          if (result.isSuccess()) 
	          {
	        	  MyLog.d(TAG, "Consumption successful. Provisioning.");
	        	  
	        	  MyLog.d(TAG, "===============jni!!!!!!!!!!!!==========Consumption successful1");
	        	  
	              ((Cocos2dxActivity)actMyActivity).runOnGLThread(new Runnable() {
	                  @Override
	                  public void run() {
	        	    	JniBridgeCtrl.BuyStatus(true);
	                  }
	              });	         	
	        	  
	        	  MyLog.d(TAG, "===============jni!!!!!!!!!!!!==========Consumption successful1");
	        	  
	          }
	          else 
	          {
	              ((Cocos2dxActivity)actMyActivity).runOnGLThread(new Runnable() {
	                  @Override
	                  public void run() {
	        	    	JniBridgeCtrl.BuyStatus(false);
	                  }
	              });		        	  
	        	  
	        	  Message msg = SlotGorilla.mBuyFailedHandler.obtainMessage();
	        	  SlotGorilla.mBuyFailedHandler.sendMessage(msg);
	        	  
	        	  MyLog.d(TAG, "Error while consuming: " + result);
	          }
		      
		      MyLog.d(TAG, "End consumption flow.");
		}
   };
   
    private IabHelper.OnIabPurchaseFinishedListener mPurchaseFinishedListener = new IabHelper.OnIabPurchaseFinishedListener() 
    {
        // A successful purchase is not reported directly: native code hears only after consumption
        // finishes. A failed purchase reports false, sends the buy-failed message and skips
        // consumption.
        public void onIabPurchaseFinished(IabResult result, Purchase purchase) 
        {
            // if we were disposed of in the meantime, quit.
            if (mHelper == null) return;
            
            if (result.isFailure()) 
            {	
            	MyLog.v(TAG, "Error purchasing: " + result);
               
                ((Cocos2dxActivity)actMyActivity).runOnGLThread(new Runnable() {
                    @Override
                    public void run() {
          	    	JniBridgeCtrl.BuyStatus(false);
                    }
                });		        	  
                
        	  	Message msg = SlotGorilla.mBuyFailedHandler.obtainMessage();
        	  	SlotGorilla.mBuyFailedHandler.sendMessage(msg);
            }
            else
            {
            	MyLog.d(TAG, "Purchase is: " + purchase.getSku());
	        	mHelper.consumeAsync(purchase, mConsumeFinishedListener);
            }
        }
    };
}
