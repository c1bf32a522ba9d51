/*
 * Chooses one store at start-up from the strings "google" or "amazon" and forwards every billing
 * call to the matching helper. initIapController must run first, because every other method calls
 * equals on mMarketSel, which is null until then. Any other string leaves both helpers null and
 * mMarketSel unset.
 */
package com.tallavik.supergorilla;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

public class InappSelectCtrl 
{
    private static GoogleIapHelper   mGoogleIapHelper   = null;
    private static AmazonIapHelper   mAmazonIapHelper   = null;
    
    private static String 			 mMarketSel;
	
    /**
     * For "google" the helper is built before the market is recorded; for "amazon" the market is
     * recorded first, then its helper is built.
     */
    static void initIapController(Context myContext, Activity myActivity, String strMarketSel)
    {
    	if (strMarketSel.equals("google"))
    	{
        	mGoogleIapHelper = new GoogleIapHelper(myContext, myActivity);
    		mMarketSel = "google";
    	}
    	else if (strMarketSel.equals("amazon"))
    	{
    		mMarketSel = "amazon";
    		mAmazonIapHelper = new AmazonIapHelper(myContext, myActivity);
    	}
    }
    
    static boolean  isBillingSupported()
    {
    	// The Amazon branch always reports billing as supported, without asking the store.
    	return 	mMarketSel.equals("google")
    			? mGoogleIapHelper.isBillingSupported()
    			: mMarketSel.equals("amazon") 
    			? true
    		    : mGoogleIapHelper.isBillingSupported();
    }
    
    static void requestPurchase(String strBuyItem)
    {
		if (mMarketSel.equals("google"))
    	{
			mGoogleIapHelper.requestPurchase(strBuyItem);
    	}
    	else if (mMarketSel.equals("amazon"))
    	{
    		mAmazonIapHelper.requestPurchase(strBuyItem);
    	}
    }
    
    static void onResume()
    {
		if (mMarketSel.equals("google"))
    	{
			
    	}
    	else if (mMarketSel.equals("amazon"))
    	{
    		mAmazonIapHelper.onResume();
    	}
    }
    
    static boolean onActivityResult(int requestCode, int resultCode, Intent data)
    {
    	// For Amazon this always returns true without looking at the result, because Amazon
    	// answers come through its registered listener.
    	return mMarketSel.equals("google")
    			? mGoogleIapHelper.onActivityResult(requestCode, resultCode, data)
    			: mMarketSel.equals("amazon") 
    			? true
    		    : mGoogleIapHelper.onActivityResult(requestCode, resultCode, data);
    }
    
    static void onStart()
    {
		if (mMarketSel.equals("google"))
    	{
			
    	}
    	else if (mMarketSel.equals("amazon"))
    	{
    		
    	}
    }
    
    static void onDestroy()
    {
		if (mMarketSel.equals("google"))
    	{
			mGoogleIapHelper.onDestroy();
    	}
    	else if (mMarketSel.equals("amazon"))
    	{
    		mAmazonIapHelper.onDestroy();
    	}
    }
}
