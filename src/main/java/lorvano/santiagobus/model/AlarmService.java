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
        // FLAG_ONE_SHOT lets this PendingIntent be sent only once.
        mAlarmSender = PendingIntent.getBroadcast(context, 0, new Intent(context, AlarmReceiver.class).putExtra("parada", parada).putExtra("linea", linea).putExtra("tiempo",min), PendingIntent.FLAG_ONE_SHOT);
    }

    public void startAlarm() {
        // Trigger time is now plus tiempo minutes. For example, tiempo 5 at 10:00 fires at 10:05.
        Calendar c = Calendar.getInstance();
        c.add(Calendar.MINUTE, this.tiempo);
        long firsTime = c.getTimeInMillis();

        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        am.set(AlarmManager.RTC_WAKEUP, firsTime, mAlarmSender);
    }
}
