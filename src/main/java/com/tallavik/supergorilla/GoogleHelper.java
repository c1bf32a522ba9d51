/*
 * Keeps a Google Play services client with the Plus API, reports a successful connection to native
 * code as a Google login, and launches a Google+ share. The activity drives it: onStart connects
 * and onStop disconnects. onConnected sets mGoogleState and notifies native code on the GL thread,
 * while a connection failure is only stored until GoogleSignIn resolves it. Most fields are static
 * so that the static handlers and GoogleSignIn can reach them, which means a GoogleHelper must be
 * constructed first. mGoogleHandler signs in when not connected and shares otherwise, and
 * mGoogleShareHandler always shares.
 */
package com.tallavik.supergorilla;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.plus.Plus;
import com.google.android.gms.plus.PlusOneButton;
import com.google.android.gms.plus.PlusShare;

import org.cocos2dx.lib.Cocos2dxActivity;

public class GoogleHelper implements GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener 
{

	public   PlusOneButton      mPlusOneButton;
	
	private  static Activity     actMyActivity;
	private  static Context      mContext;
	/**
	 * Static and replaced by each constructor call, so static methods use the client built most
	 * recently.
	 */
	private  static GoogleApiClient mGoogleApiClient = null;
	/**
	 * Only onConnected sets it, and nothing in this class sets it back to false, so once a
	 * connection has succeeded it stays true.
	 */
	private  static boolean         mGoogleState     = false;
	
	private  Bundle        mSavedInstanceState;
	/**
	 * Last failure seen; GoogleSignIn resolves it, and it is not cleared when a later connection
	 * succeeds.
	 */
	private  static ConnectionResult mConnectionResult;
	/**
	 * Used both for the sign-in resolution and for the share activity, so both results take the
	 * reconnect path in onActivityResult.
	 */
	private  static final int RC_SIGN_IN = 0;
	
	public GoogleHelper( Bundle savedInstanceState, Activity myActivity,Context context) 
	{	
		actMyActivity        = myActivity;
		mSavedInstanceState  = savedInstanceState;
		mContext             = context;
		
		mGoogleApiClient = new GoogleApiClient.Builder(mContext)
		.addConnectionCallbacks(this)
		.addOnConnectionFailedListener(this).addApi(Plus.API)
		.addScope(Plus.SCOPE_PLUS_LOGIN).build();

	}	
	
	public boolean getGoogleConnectState() 
	{
		Log.e("initgooooooo", "rrttttt");
		return mGoogleState;
	}
	
	public  void onStart() {
		Log.e("GoogleHelper", "in1");
		mGoogleApiClient.connect();
	}
	public  void onStop() {
		if (mGoogleApiClient.isConnected()) {
			mGoogleApiClient.disconnect();
		}
	}

	@Override
	public void onConnected(Bundle connectionHint) {

		Log.e("GoogleHelper", "in2");
		mGoogleState=true;
		
        ((Cocos2dxActivity)actMyActivity).runOnGLThread(new Runnable() {
            @Override
            public void run() {
    	    	JniBridgeCtrl.googleLoginStatus(true);
    	    	Log.e("Google", "google run back");
            }
        });
		
	}
	@Override
	public void onConnectionSuspended(int cause) {

		Log.e("GoogleHelper", "in3");
		// Reconnects at once; mGoogleState keeps its value while the connection is suspended.
		mGoogleApiClient.connect();

	}
	@Override
	public void onConnectionFailed(ConnectionResult result) {
		Log.e("GoogleHelper", "in4");
		// The failure is not acted on here; resolution waits until GoogleSignIn is called.
		mConnectionResult = result;
	}
	
	/**
	 * Starts the resolution for the last connection failure. Its result returns with RC_SIGN_IN to
	 * onActivityResult, which then reconnects. If no failure has been reported yet, or the intent
	 * cannot be sent, it reconnects directly.
	 */
	static public void GoogleSignIn() 
	{
		Log.e("GoogleSignIn", "in");
		if (GooglePlayServicesUtil.isGooglePlayServicesAvailable(mContext) == ConnectionResult.SUCCESS) {
			try {
				if (mConnectionResult == null) {
					mGoogleApiClient.connect();
				} else {
					mConnectionResult.startResolutionForResult(actMyActivity, RC_SIGN_IN);
				}
			} catch (IntentSender.SendIntentException e) {
				Log.e("catch", "in");
				mGoogleApiClient.connect();
			}

		} else {
			Toast.makeText(mContext, "Please install Google Service", Toast.LENGTH_SHORT).show();
		}
	}
	
	/**
	 * The no-argument Handler binds to the Looper of the thread that first loads this class, and
	 * handleMessage runs on that thread.
	 */
	static public Handler mGoogleHandler = new Handler() {
		public void handleMessage(Message msg) {
			
			if ( !mGoogleState )
			{
				GoogleSignIn();
			}
			else
			{			
				GooglePlusShare(actMyActivity); 
			}			
		}
	};		
	
	static public Handler mGoogleShareHandler = new Handler() 
	{
		public void handleMessage(Message msg) 
		{		
			Log.e("share", "bbbbbb");
			GooglePlusShare(actMyActivity);		
		} 

	};		
	
	static public void GooglePlusShare(Activity activity) 
	{
		Log.e("doGooglePlusShare", "in");
		Log.e("googleShareUrl", "https://play.google.com/store/apps/details?id="+  activity.getPackageName());
		if (GooglePlayServicesUtil.isGooglePlayServicesAvailable(activity) == ConnectionResult.SUCCESS) {
			Intent shareIntent = new PlusShare.Builder(activity).setType("text/plain").setText(" Welcome to this exciting gorilla free slot machines .").setContentUrl(Uri.parse("https://play.google.com/store/apps/details?id="+activity.getPackageName())).getIntent();
			// The share uses RC_SIGN_IN too, so finishing it also goes through the reconnect check
			// in onActivityResult.
			activity.startActivityForResult(shareIntent, RC_SIGN_IN);

		} else {
			Toast.makeText(activity, "Please install Google Service", Toast.LENGTH_SHORT).show();
		}
	}	
	
	/**
	 * Reconnects only when the client is neither connected nor connecting, so that no second
	 * connect starts on top of one already running.
	 */
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		Log.e("GoogleHelper", "onActivityResult");
		if (requestCode == RC_SIGN_IN) {
			if (!mGoogleApiClient.isConnected() && !mGoogleApiClient.isConnecting()) {
				mGoogleApiClient.connect();
			}
		}
	}
	 
}
