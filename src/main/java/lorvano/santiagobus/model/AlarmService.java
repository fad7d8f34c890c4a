package lorvano.santiagobus.model;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import java.util.Calendar;

/**
 * Schedules one wake-up alarm that fires AlarmReceiver after the given number of minutes.
 */
public class AlarmService {
    private Context context;
    int tiempo;
    private PendingIntent mAlarmSender;

    public AlarmService(Context context, String linea, String parada, int min) {
        this.context = context;
        this.tiempo=min;
        // FLAG_ONE_SHOT lets this PendingIntent be sent only once. Each line and stop has its own
        // request code, so an alarm for another line or stop does not replace this one, and
        // FLAG_UPDATE_CURRENT gives a new alarm for the same line and stop its own time.
        mAlarmSender = PendingIntent.getBroadcast(context, (linea + "/" + parada).hashCode(), new Intent(context, AlarmReceiver.class).putExtra("parada", parada).putExtra("linea", linea).putExtra("tiempo",min), PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT);
    }

    public void startAlarm() {
        // Trigger time is now plus tiempo minutes. For example, tiempo 5 at 10:00 fires at 10:05.
        Calendar c = Calendar.getInstance();
        c.add(Calendar.MINUTE, this.tiempo);

        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        am.set(AlarmManager.RTC_WAKEUP, c.getTimeInMillis(), mAlarmSender);
    }
}
