/*
 * Turns an alarm broadcast from LocalNotification into a shown notification that reopens
 * SlotGorilla when tapped. The text, action and badge number come from the intent extras; the
 * action becomes the ticker and title, and the text becomes the body. The badge number doubles as
 * the notification id, so a later alert with the same number replaces the one on screen.
 */
package com.tallavik.supergorilla;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import java.util.Calendar;

public class LocalNotificationReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {

        String alertText = intent.getStringExtra("alertText");
        String alertAction = intent.getStringExtra("alertAction");
        // A missing badge number yields -1, which makes the final check skip posting, so nothing
        // is shown.
        int badgeNumber = intent.getIntExtra("badgeNumber", -1);
        Log.v("LocalNotificationReceiver", "======scheduleNotification begin, alertText=" + alertText + ", alertAction=" + alertAction + ", badgeNumber="
                + badgeNumber);
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notification = new Notification(R.drawable.icon, alertAction, System.currentTimeMillis());
        Intent launchIntent = new Intent(context, SlotGorilla.class);
        // With these flags, a SlotGorilla instance already on the back stack is reused and the
        // activities above it are closed, instead of a new one being stacked.
        launchIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        // Request code 0 is shared by every notification, so FLAG_UPDATE_CURRENT keeps one
        // PendingIntent for all of them.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, launchIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        //only use sound and vibration between 7:00 and 22:59
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(System.currentTimeMillis());
        // Uses the device's local time: at 22:30 the hour is 22 and sound is added, while at 23:05
        // it is 23 and the alert is silent.
        int curHour = calendar.get(Calendar.HOUR_OF_DAY);
        if(curHour <= 22 && curHour >= 7){
            if((notification.defaults & Notification.DEFAULT_VIBRATE) != Notification.DEFAULT_VIBRATE) {
                notification.defaults |= Notification.DEFAULT_VIBRATE;
             }
            if((notification.defaults & Notification.DEFAULT_SOUND) != Notification.DEFAULT_SOUND) {
                notification.defaults |= Notification.DEFAULT_SOUND;
            }
        }
        
        // Hide the notification after its selected
        if((notification.flags & Notification.FLAG_AUTO_CANCEL) != Notification.FLAG_AUTO_CANCEL) {
            notification.flags |= Notification.FLAG_AUTO_CANCEL;
        }
        
        // setLatestEventInfo is gone from the SDK; these are the fields it set.
        notification.extras.putCharSequence(Notification.EXTRA_TITLE, alertAction);
        notification.extras.putCharSequence(Notification.EXTRA_TEXT, alertText);
        notification.contentIntent = pendingIntent;
        if (badgeNumber >= 0) {
            notificationManager.notify(badgeNumber, notification);            
        }
    }
}
