/*
 * Tests arrival reminders and screen tracking. Reminders are scheduled on the shadowed
 * AlarmManager, fired by sending their PendingIntents, and checked through the notifications they
 * post. Tracking is checked through the hits recorded on the app tracker.
 */
package lorvano.santiagobus;

import static lorvano.santiagobus.AppTestSupport.context;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.google.android.gms.analytics.Tracker;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import lorvano.santiagobus.model.AlarmService;
import lorvano.santiagobus.model.AnalyticsTrackers;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;

/** J10 and J11: the arrival reminder and screen tracking. */
@RunWith(RobolectricTestRunner.class)
public class ReminderAndTrackingTest {

    @Test
    public void eachReminderPostsANotificationThatOpensItsStop() throws Exception {
        // The time before scheduling is kept so the trigger time can be checked within a
        // tolerance.
        long before = System.currentTimeMillis();
        // Each reminder is given a line, a stop code and a number of minutes, and these show up in
        // the notification title, the notification text and the stop opened.
        new AlarmService(context(), "C11", "1234", 5).startAlarm();
        new AlarmService(context(), "C2", "5678", 10).startAlarm();
        AlarmManager alarms = (AlarmManager) context().getSystemService(Context.ALARM_SERVICE);
        List<ShadowAlarmManager.ScheduledAlarm> scheduled = shadowOf(alarms).getScheduledAlarms();
        assertEquals(2, scheduled.size());
        // The next alarm is the earliest one, the 5-minute reminder. It must be RTC_WAKEUP and
        // fire about before + 300000 ms, within 5 s.
        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(alarms).getNextScheduledAlarm();
        assertEquals(AlarmManager.RTC_WAKEUP, alarm.getType());
        assertTrue(Math.abs(alarm.getTriggerAtMs() - before - 5 * 60000) < 5000);

        // Sending each PendingIntent delivers it as the alarm would, and idle() lets the posted
        // notifications appear.
        for (ShadowAlarmManager.ScheduledAlarm each : scheduled) each.operation.send();
        shadowOf(Looper.getMainLooper()).idle();
        NotificationManager notifications = (NotificationManager) context().getSystemService(Context.NOTIFICATION_SERVICE);
        Map<String, String> opens = new HashMap<>();
        for (Notification posted : shadowOf(notifications).getAllNotifications()) {
            Intent open = shadowOf(posted.contentIntent).getSavedIntent();
            assertEquals(RecogedatosDetalleParada.class.getName(), open.getComponent().getClassName());
            // Keys are "title, text", so the comparison does not depend on the order in which
            // notifications were posted.
            opens.put(shadowOf(posted).getContentTitle() + ", " + shadowOf(posted).getContentText(), open.getStringExtra("codigo"));
        }
        assertEquals(Map.of("C11 cerca, Tiempo estimado 5m", "1234", "C2 cerca, Tiempo estimado 10m", "5678"), opens);
    }

    @Test
    public void trackingAScreenSendsItsName() throws Exception {
        AppTestSupport.useApiStandIn();
        Main2Activity activity = Robolectric.buildActivity(Main2Activity.class).setup().get();
        activity.trackScreenView("Lineas");
        Tracker tracker = AnalyticsTrackers.getInstance().get(AnalyticsTrackers.Target.APP);
        // Exactly one hit is expected, and its "&cd" screen-name field must be the name passed in.
        List<Map<String, String>> hits = tracker.getHits();
        assertEquals(1, hits.size());
        assertTrue(hits.stream().allMatch(hit -> "Lineas".equals(hit.get("&cd"))));
    }
}
