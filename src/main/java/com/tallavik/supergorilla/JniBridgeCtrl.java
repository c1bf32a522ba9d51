package com.tallavik.supergorilla;

import android.content.Context;
import android.os.Message;
import android.util.Log;

public class JniBridgeCtrl{
    private static String TAG = "JniBridgeCtrl";
    protected static FacebookPlugin mFBPlugin   = null;
    public static GoogleHelper mGoogleHelper    = null; 
	private static Context mContext;
    
	//call from facebook plugin
    public native static void facebookLoginStatus(boolean status);
    
    //call from facebook plugin
    public native static void facebookInviteStatus(boolean status);
    
    //call from gooogle helper
    public native static void googleLoginStatus(boolean status);
    
    //call from inapp billing
    public native static void BuyStatus(boolean status);
    
    //call form vungle
    public native static void displayVungleComplete(boolean status);
    
    public native static int getTime2CoinFull();
    
    public native static String getAdmobInterId();
    
    public native static String getAdmobBannerId();
    
    public native static String getBase64EncodedPublicKey();
    
    //#####call from jniBridge Static#########
    //JNI call fb
    static void jniFbLoginOrInvite(){
    	Log.v(TAG, "============" + FacebookPlugin.ShareUrl);
        mFBPlugin.login();
    }
    //JNI call getFacebookStatus
    static boolean jniGetFacebookStatus(){
        return mFBPlugin.isLogin();
    }
    //JNI call getGoogleConnectState
    static boolean jniGetGoogleConnectStatus(){
        return mGoogleHelper.getGoogleConnectState();
    }
    //JNI call btnBuyItem
    static void jniBuyItem(String strBuyItem){
    	MyLog.d(TAG, "===========buyItem is called from java with productId: " + strBuyItem);
    	if(InappSelectCtrl.isBillingSupported()) { //check if ready to purchase
    		InappSelectCtrl.requestPurchase(strBuyItem);
		} else {
			BuyStatus(false);
	    	Message msg = SlotGorilla.mBuyFailedHandler.obtainMessage();
	        SlotGorilla.mBuyFailedHandler.sendMessage(msg);
		}
    }
    //JNI call gl login and gl share
    static void JniGlLoginOrShare(){
        Message msg = GoogleHelper.mGoogleHandler.obtainMessage();
        GoogleHelper.mGoogleHandler.sendMessage(msg);
    }

    // JNI call fb share feed
    static void jniFbShare(String strShareUrl, String strShareCaption) {
		FacebookPlugin.ShareUrl = strShareUrl;
		FacebookPlugin.ShareCaption = strShareCaption;
		mFBPlugin.onClickFbShare();
    }
}
