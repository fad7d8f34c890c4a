/*
 * Turns an alarm broadcast into a notification. It reads the stop code, line and minutes that
 * AlarmService put into the intent, then posts a notification whose tap opens
 * RecogedatosDetalleParada for that stop.
 */
package lorvano.santiagobus.model;

import lorvano.santiagobus.R;
import lorvano.santiagobus.RecogedatosDetalleParada;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;

import java.util.Random;

public class AlarmReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        // Expects the extras "parada", "linea" and "tiempo". parada must be present because its
        // hashCode is taken below; a missing tiempo reads as 0.
        Bundle b = intent.getExtras();
        String parada = b.getString("parada");
        String linea = b.getString("linea");
        int tiempo = b.getInt("tiempo");

        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // The stop's code is the request code, so each stop's notification opens that stop.
        PendingIntent pIntent = PendingIntent.getActivity(context, parada.hashCode(), new Intent(context, RecogedatosDetalleParada.class).putExtra("codigo", parada), PendingIntent.FLAG_UPDATE_CURRENT);

        // For linea "5" and tiempo 3, the notification reads "5 cerca" with text "Tiempo estimado
        // 3m". Auto-cancel removes it once tapped.
        NotificationCompat.Builder mBuilder =
                new NotificationCompat.Builder(context.getApplicationContext())
                        .setSmallIcon(R.mipmap.ic_launcher)
                        .setContentTitle(linea + " cerca")
                        .setContentText( "Tiempo estimado " + tiempo + "m")
                        .setContentIntent(pIntent)
                        .setDefaults(Notification.DEFAULT_SOUND)
                        .setAutoCancel(true);
        // The id is random in 1000–9998, so a new alert normally appears beside earlier ones
        // instead of replacing them.
        notificationManager.notify(new Random().nextInt(8999) + 1000, mBuilder.build());
    }
}
