/*
 * Wraps Facebook SDK login, link sharing, game requests and app invites for a Cocos2d-x game. The
 * constructor initialises the SDK and creates one CallbackManager, which the login callback, the
 * share dialog and the game request dialog all register with. Their results arrive only when the
 * activity forwards them through onActivityResult. Most state is static and shared: static entry
 * points such as logout and gameRequests reach the plugin through sInstance, so the constructor
 * must have run first. Login outcomes go to native code through runNativeCallback. A share that
 * cannot proceed yet is parked in mPendingAction and runs after a successful login.
 */
package com.tallavik.supergorilla;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.facebook.share.ShareApi;
import com.facebook.share.Sharer;
import com.facebook.share.model.AppInviteContent;
import com.facebook.share.model.GameRequestContent;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.widget.AppInviteDialog;
import com.facebook.share.widget.GameRequestDialog;
import com.facebook.share.widget.ShareDialog;

import java.util.Arrays;

import org.cocos2dx.lib.Cocos2dxGLSurfaceView;

public class FacebookPlugin
{
	private static Context context;
	private static final String TAG = "FacebookPlugin";
    private Activity                mActivity;
    /**
     * Set by the constructor; the static methods and the UI-thread runnables dereference it, so
     * calling them before any plugin exists throws NullPointerException.
     */
    private static FacebookPlugin sInstance=null;
    private static CallbackManager mCallbackManager;
    private static final String PERMISSION="publish_actions";
    private static boolean canPresentShareDialog;
    private static ShareDialog mShareDialog;
    private GameRequestDialog mRequestDialog;
    /**
     * Holds a share that is waiting for a login with publish permission; handlePendingAction reads
     * and clears it.
     */
    private static PendingAction mPendingAction = PendingAction.NONE;
    /**
     * Cached login flag, refreshed by isLogin and by the login callbacks; FBLogin branches on it
     * to choose between login and invite.
     */
    private static boolean mFacebookState = false;

    /**
     * Set from outside before a share; FbShare reads it as the link description, and FbShare reads
     * ShareUrl as the preview image.
     */
    public static String  ShareCaption ;

    private static enum PendingAction
    {
    	NONE,
        POST_PHOTO,
        FACEBOOK_SHARE
    }
    
    // 覆寫 onSuccess, onCancel, onError 三個方法
    private static FacebookCallback<Sharer.Result> shareCallback = new FacebookCallback<Sharer.Result>() {
        @Override
        public void onCancel()
        {
            Log.d("ShareFacebook", "Canceled");
        }

        @Override
        public void onError(FacebookException error)
        {
            Log.d("ShareFacebook", String.format("Error: %s", error.toString()));
        }

        @Override
        public void onSuccess(Sharer.Result result)
        {
            Log.d("ShareFacebook", "Success!");
        }
    };

    public static String  ShareUrl ;
    public FacebookPlugin(final Activity activity)
    {
        mActivity = activity;
        sInstance = this;
    	context=activity.getApplicationContext();
    	FacebookSdk.sdkInitialize(context);
        mCallbackManager = CallbackManager.Factory.create();
        // On success the pending action runs first, so a share that triggered a publish-permission
        // login continues. Then the flag is set and native code is told. Cancel and error both
        // report false.
        LoginManager.getInstance().registerCallback(mCallbackManager, new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult loginResult) {
            	Log.v("TAG", "===========onSuccess");
                handlePendingAction();
                mFacebookState = true;
                runNativeCallback(mFacebookState);
            }
            @Override
            public void onCancel() {
            	mFacebookState = false;
            	runNativeCallback(mFacebookState);
            }

            @Override
            public void onError(FacebookException error) {
            	Log.v("TAG", "===========onError");
            	mFacebookState = false;
            	runNativeCallback(mFacebookState);
            }
        });
        
        mShareDialog = new ShareDialog(activity);
        mShareDialog.registerCallback(mCallbackManager, shareCallback);
        
        // Reads the current access token so that a session restored from earlier counts as logged
        // in before any login callback fires.
        mFacebookState = isLogin();
        mRequestDialog = new GameRequestDialog(activity);
        mRequestDialog.registerCallback(
                mCallbackManager,
                new FacebookCallback<GameRequestDialog.Result>() {
                    public void onSuccess(GameRequestDialog.Result result) {
                        String id = result.toString();
                        Log.i(TAG, "Game Request Result: "+id);
                    }

                    public void onCancel() {
                    }

                    public void onError(FacebookException error) {
                    }
                });
     }

    /**
     * Besides answering, it overwrites mFacebookState with whether an access token currently
     * exists.
     */
    public boolean isLogin()
    {
        final AccessToken accessToken = AccessToken.getCurrentAccessToken();
        Log.i(TAG, "isLogin() :"+accessToken);
        mFacebookState = (accessToken != null);
        return mFacebookState;
    }

    public void login()
    {
        sInstance.mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
            	sInstance.FBLogin();
            }
        });
    }

    /**
     * When not logged in, this asks for read permissions and the answer comes to the login
     * callback registered in the constructor. When already logged in, it sends an app invite
     * instead of logging in again.
     */
    public void FBLogin()
    {
        if(!mFacebookState)
        {
           LoginManager.getInstance().logInWithReadPermissions(mActivity, Arrays.asList("public_profile", "user_friends"));
        }
        else
        {
           sInstance.mActivity.runOnUiThread(new Runnable() {
               @Override
               public void run() {
            	   String packageName=mActivity.getPackageName();
            	   // The link points at this app's store page, built from the package name.
            	   String appLinkUrl="https://play.google.com/store/apps/details?id="+packageName;
            	   
            		  sInstance.FBInvite(appLinkUrl,ShareUrl);     	   
               }

           });
        }
    }
    /**
     * Runs FBLogout on the UI thread through sInstance; FBLogout does not touch mFacebookState or
     * notify native code, so the cached flag changes only when isLogin or a login callback runs
     * again.
     */
    public static void logout(int nIndex)
    {
        sInstance.mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
            	sInstance.FBLogout();
            }
        });
  
    }
	public void FBLogout()
    {
		
        Log.i(TAG, "Logout");
		LoginManager.getInstance().logOut();
    }
	
	//fbshare  
	public void onClickFbShare(){	
        sInstance.mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
            	canPresentShareDialog = ShareDialog.canShow(ShareLinkContent.class);
                performPublish(PendingAction.FACEBOOK_SHARE, canPresentShareDialog);
            }
        });
	}
	/**
	 * Precondition: ShareCaption and ShareUrl are set, because toString on either throws
	 * NullPointerException when it is null. If the dialog cannot show, the share is posted through
	 * the Graph API when publish permission is held, and is otherwise stored as pending.
	 */
	public void FbShare()
    {
        ShareLinkContent content = new ShareLinkContent.Builder()
    	        .setContentTitle("Slot Casino")
    	        .setContentDescription(ShareCaption.toString())
    	        .setContentUrl(Uri.parse("https://play.google.com/store/apps/details?id="+mActivity.getPackageName()))
                .setImageUrl(Uri.parse(ShareUrl.toString()))
    	        .build();
		if (canPresentShareDialog) {
            mShareDialog.show(content);
        } else if (hasPermission(PERMISSION)) {
            ShareApi.share(content, shareCallback);
        } else {
            mPendingAction = PendingAction.FACEBOOK_SHARE;
        }
    }
	
    /**
     * Returns false when there is no current token, so callers need no separate null check.
     */
    private boolean hasPermission(String strPermission) {
        AccessToken accessToken = AccessToken.getCurrentAccessToken();
        return accessToken != null && accessToken.getPermissions().contains(strPermission);
     }
    
    /**
     * The action is recorded before anything else so that, if a login is started, the login
     * success callback finds it in handlePendingAction.
     */
    private void performPublish(PendingAction action, boolean allowNoToken) {
        mPendingAction = action;
        if (allowNoToken) {
        	handlePendingAction();
        } else {
            AccessToken accessToken = AccessToken.getCurrentAccessToken();
            if (accessToken != null && hasPermission(PERMISSION)) {
            	handlePendingAction();
            } else {
                LoginManager.getInstance().logInWithPublishPermissions(
                		mActivity, Arrays.asList(PERMISSION));
            }
        }
    }
    /**
     * Only FACEBOOK_SHARE dispatches anything; NONE and POST_PHOTO fall through the switch and do
     * nothing.
     */
    private void handlePendingAction() {
        PendingAction previouslyPendingAction = mPendingAction;
        // The pending action is cleared before dispatch so a later login cannot repeat it.
        // Dispatch may set it again when neither the dialog nor publish permission is at hand.
        mPendingAction =PendingAction.NONE;
        switch (previouslyPendingAction) {
            case FACEBOOK_SHARE:
            	FbShare();
                break;
        }
    }
 	/**
 	 * Shows the request dialog with a fixed message on the UI thread; the result goes to the
 	 * callback registered on mRequestDialog, which only logs success.
 	 */
 	public static void gameRequests(int nIndex)
    {
 		 sInstance.mActivity.runOnUiThread(new Runnable() {
             @Override
             public void run() {
            	 GameRequestContent content = new GameRequestContent.Builder()
                 .setMessage("This is Request Message")
                 .build();
            	 sInstance.mRequestDialog.show(content); 
             }

         });
     } 	

	/**
	 * When the invite dialog cannot show, nothing happens and nothing is reported back.
	 */
	public void FBInvite(String strAppLinkUrl,String strImagUrl)
	{
		
		  if (AppInviteDialog.canShow()) {
			  String app_url="https://fb.me/YOUR_APP_LINK_ID";
			  String Image_url="http://203.0.113.5/SlotNewRes/SlotGorilla/fbinvite/fb_invite.jpg";
			  Log.v(TAG, "==========strImagUrl   === "+ Image_url);
		      AppInviteContent content = new AppInviteContent.Builder()
		              .setApplinkUrl(app_url)
		              .setPreviewImageUrl(Image_url)
		              .build();      
		      AppInviteDialog.show(sInstance.mActivity, content);
		    }		
	}
	// 登入狀態通知 C++
	public static void runNativeCallback(boolean isLogin)
	{
		if(isLogin)
		{
	    	Cocos2dxGLSurfaceView.getInstance().queueEvent(new Runnable() {
				@Override
				public void run() {
			    	JniBridgeCtrl.facebookLoginStatus(true);
				}
			});
		}
		else
		{
			Cocos2dxGLSurfaceView.getInstance().queueEvent(new Runnable() {
				@Override
				public void run() {
			    	JniBridgeCtrl.facebookLoginStatus(false);
				}
			});
		}
	}
	
	/**
	 * Must be called from the activity's onActivityResult, or the login, share and game request
	 * callbacks never fire.
	 */
	public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        mCallbackManager.onActivityResult(requestCode, resultCode, data);
    }	

}
