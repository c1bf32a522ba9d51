/*
 * Robolectric tests that start SlotGorilla through Host and check the behaviour around it. Start
 * sets the Facebook and Google helpers and puts the Cocos2d-x GL view first in the content view,
 * and pause records a native scheduling call. A scheduled local notification is posted through an
 * RTC_WAKEUP alarm, and its sound and vibration follow the local hour. Resume clears both
 * notifications and alarms. Alarms are fired by hand from the shadow, and Host.idle() follows each
 * firing before notifications are read.
 */
package com.tallavik.supergorilla;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.view.ViewGroup;

import java.util.SimpleTimeZone;
import java.util.TimeZone;

import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowNotificationManager;

@RunWith(RobolectricTestRunner.class)
public class SlotGorillaTest {
    /**
     * Shadows of the app's alarm and notification services, so the tests can read, fire and count
     * what the code under test scheduled or posted.
     */
    private final ShadowAlarmManager alarms = shadowOf((AlarmManager) Host.app().getSystemService(Context.ALARM_SERVICE));
    private final ShadowNotificationManager notifications =
            shadowOf((NotificationManager) Host.app().getSystemService(Context.NOTIFICATION_SERVICE));

    @Test
    public void startJoinsThePartsAndPauseAsksNativeToSchedule() {
        ActivityController<SlotGorilla> game = Host.start();

        assertNotNull(JniBridgeCtrl.mFBPlugin);
        assertNotNull(JniBridgeCtrl.mGoogleHelper);
        ViewGroup content = game.get().findViewById(android.R.id.content);
        assertSame(Cocos2dxGLSurfaceView.getInstance(), content.getChildAt(0));
        game.pause();
        assertTrue(Host.nativeCalls().contains("scheduleNotificationToLogicMan()"));
    }

    @Test
    public void scheduledNotificationOpensTheGameAndCancelsItself() {
        Host.start();
        // Per the assertions below: 60 is the delay, then the content text, the content title, and
        // 2 as the notification id.
        LocalNotification.scheduleNotification(60, "Your free coins are ready", "Spin now", 2);

        ShadowAlarmManager.ScheduledAlarm alarm = alarms.peekNextScheduledAlarm();
        assertEquals(AlarmManager.RTC_WAKEUP, alarm.type);
        alarms.fireAlarm(alarm);
        Host.idle();

        Notification posted = notifications.getNotification(2);
        assertEquals("Spin now", shadowOf(posted).getContentTitle());
        assertEquals("Your free coins are ready", shadowOf(posted).getContentText());
        assertTrue((posted.flags & Notification.FLAG_AUTO_CANCEL) != 0);
        assertEquals(SlotGorilla.class.getName(),
                shadowOf(posted.contentIntent).getSavedIntent().getComponent().getClassName());

        // An id of -1 posts nothing: after firing, the count stays at the one notification from id
        // 2.
        LocalNotification.scheduleNotification(60, "none", "none", -1);
        alarms.fireAlarm(alarms.peekNextScheduledAlarm());
        Host.idle();
        assertEquals(1, notifications.size());
    }

    @Test
    public void soundAndVibrationOnlyFromSevenToTenFiftyNine() {
        Host.start();
        TimeZone zone = TimeZone.getDefault();
        try {
            // Pairs with loud: 6:30 and 23:30 are quiet, and 7:30 and 22:30 are loud, which tests
            // both edges of the window.
            int[] hours = {6, 7, 22, 23};
            boolean[] loud = {false, true, true, false};
            for (int i = 0; i < hours.length; i++) {
                // A zone where it is now hours[i]:30.
                long minutesNow = System.currentTimeMillis() / 60000 % (24 * 60);
                // Minutes east of UTC needed for local time to read hours[i]:30. For example, at
                // 14:10 UTC minutesNow is 850, so with target 6:30 (390) floorMod(-460, 1440)
                // gives 980.
                long offset = Math.floorMod(hours[i] * 60 + 30 - minutesNow, 24 * 60);
                // Offsets over 12 hours are turned negative, so 980 becomes -460 minutes
                // (UTC-7:40). The value is converted to milliseconds for SimpleTimeZone.
                TimeZone.setDefault(new SimpleTimeZone((int) (offset > 12 * 60 ? offset - 24 * 60 : offset) * 60000, "test"));
                // Each round uses id i, so each notification is read back on its own; the :30
                // leaves room before the hour changes.
                LocalNotification.scheduleNotification(1, "coins", "Spin", i);
                alarms.fireAlarm(alarms.peekNextScheduledAlarm());
                Host.idle();
                int sound = Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE;
                // Only the sound and vibrate bits of defaults are compared, so other default flags
                // don't matter.
                assertEquals("hour " + hours[i], loud[i] ? sound : 0, notifications.getNotification(i).defaults & sound);
            }
        } finally {
            // Puts the JVM-wide default zone back so later tests see the real local time.
            TimeZone.setDefault(zone);
        }
    }

    @Test
    public void resumeCancelsNotificationsAndAlarms() {
        ActivityController<SlotGorilla> game = Host.start();
        LocalNotification.scheduleNotification(60, "coins", "Spin", 1);
        alarms.fireAlarm(alarms.peekNextScheduledAlarm());
        Host.idle();
        assertEquals(1, notifications.size());

        // Pause comes first because resume follows a pause in the activity lifecycle.
        game.pause().resume();

        assertEquals(0, notifications.size());
        assertNull(alarms.peekNextScheduledAlarm());
    }
}
