/*
 * Starts the game's Android activity and hands each lifecycle step to the billing, Google,
 * Facebook and notification parts in a fixed order. onCreate builds the Facebook and Google
 * objects into JniBridgeCtrl's static fields and sets up billing for the market named in
 * resources. The later callbacks reach those objects only through the fields, so onCreate must
 * have run first. Activity results go to all three parts in turn.
 */
package com.tallavik.supergorilla;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.Toast;

import org.cocos2dx.lib.Cocos2dxActivity;

/**
 * The game's activity and the start: it creates the Facebook, Google+, billing and notification
 * parts, joins them to JniBridgeCtrl, and hands them the lifecycle and activity results.
 */
public class SlotGorilla extends Cocos2dxActivity
{
    public static boolean DEBUG_MODE = BuildConfig.DEBUG;

    /** Any message tells the player that the purchase failed. */
    public static Handler mBuyFailedHandler;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Built on the main looper, so a message sent from any thread shows its toast on the UI
        // thread; a new handler replaces the old one each time onCreate runs.
        mBuyFailedHandler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                Toast.makeText(SlotGorilla.this, "Purchase failed", Toast.LENGTH_SHORT).show();
            }
        };
        JniBridgeCtrl.mFBPlugin = new FacebookPlugin(this);
        JniBridgeCtrl.mGoogleHelper = new GoogleHelper(savedInstanceState, this, this);
        InappSelectCtrl.initIapController(this, this, getString(R.string.market));
        LocalNotification.onCreate(this);
    }

    @Override
    protected void onStart()
    {
        super.onStart();
        JniBridgeCtrl.mGoogleHelper.onStart();
        InappSelectCtrl.onStart();
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        InappSelectCtrl.onResume();
        // onPause makes the scheduling call and onResume the unscheduling call, so each pause and
        // resume cycle makes one call of each.
        LocalNotification.unScheduleNotification(this);
    }

    @Override
    protected void onPause()
    {
        super.onPause();
        LocalNotification.scheduleNotificationToLogicMan();
    }

    @Override
    protected void onStop()
    {
        super.onStop();
        JniBridgeCtrl.mGoogleHelper.onStop();
    }

    @Override
    protected void onDestroy()
    {
        // Billing is shut down before the activity's own teardown in super.onDestroy runs.
        InappSelectCtrl.onDestroy();
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // Each part acts only on its own request codes.
        InappSelectCtrl.onActivityResult(requestCode, resultCode, data);
        JniBridgeCtrl.mFBPlugin.onActivityResult(requestCode, resultCode, data);
        JniBridgeCtrl.mGoogleHelper.onActivityResult(requestCode, resultCode, data);
    }
}
