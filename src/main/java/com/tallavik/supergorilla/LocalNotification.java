/*
 * Schedules and cancels local notifications by setting AlarmManager alarms that later broadcast to
 * LocalNotificationReceiver, carrying the alert text, action and badge number as extras. onCreate
 * must run first to store the Activity that scheduleNotification needs; until then scheduling does
 * nothing. Each alarm is keyed by request code 1000 plus its badge number.
 */
package com.tallavik.supergorilla;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class LocalNotification {

    private static Activity mActivity = null;

    public static void onCreate(Context context) {
        // The cast throws ClassCastException if the given Context is not an Activity.
        mActivity = (Activity) context;
    }

    public static void scheduleNotification(int timeFromNow, String alertText, String alertAction, int badgeNumber) {
        Log.v("LocalNotification", "======scheduleNotification begin, timeFromNow=" + timeFromNow + ", alertText=" + alertText + ", alertAction=" + alertAction + ", badgeNumber="
                + badgeNumber);
        
        if(mActivity != null)
        {
            AlarmManager alarmManager = (AlarmManager) mActivity.getSystemService(Context.ALARM_SERVICE);
            Intent intent = new Intent(mActivity, LocalNotificationReceiver.class);
            intent.putExtra("alertText", alertText);
            intent.putExtra("alertAction", alertAction);
            intent.putExtra("badgeNumber", badgeNumber);
            // A repeated badge number gives the same request code, so FLAG_UPDATE_CURRENT
            // refreshes the extras and the new alarm replaces the earlier one; badge 3 gives code
            // 1003.
            PendingIntent pendingIntent = PendingIntent.getBroadcast(mActivity, 1000 + badgeNumber, intent, PendingIntent.FLAG_UPDATE_CURRENT);
            alarmManager.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + timeFromNow * 1000, pendingIntent);
        }
    }

    public static void unScheduleNotification(Activity activity) {
        mActivity = activity;
        NotificationManager notificationManager = (NotificationManager) mActivity.getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.cancelAll();
        AlarmManager alarmManager = (AlarmManager) mActivity.getSystemService(Context.ALARM_SERVICE);
        Intent intent = new Intent(mActivity, LocalNotificationReceiver.class);
        // Only request codes 1000 to 1031 are cancelled, so only badges 0 to 31 lose their alarms;
        // badge 40 (code 1040) would keep its alarm.
        for (int i = 0; i < 32; i++) {
            alarmManager.cancel(PendingIntent.getBroadcast(mActivity, 1000 + i, intent, PendingIntent.FLAG_UPDATE_CURRENT));
        }
    }

    public native static void scheduleNotificationToLogicMan();
}
