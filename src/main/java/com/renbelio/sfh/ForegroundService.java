/*
 * Runs as a started service that moves itself to the foreground as soon as it is created, posting
 * a low-importance ongoing notification whose tap opens MainActivity. On Android O and later the
 * notification channel is registered before the notification is built, because a notification
 * there must name an existing channel. Binding is refused, so the service can only be started. The
 * two nested receivers have empty bodies.
 */
package com.renbelio.sfh;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;

import androidx.core.app.NotificationCompat;

/**
 *  Foreground service that shows an ongoing notification.
 *  Clicking on the notification opens MainActivity.
 */

public class ForegroundService extends Service {
    /**
     * Id under which the foreground notification is posted; startForeground rejects an id of 0, so
     * any nonzero value works here.
     */
    final private static int SERVICE_NOTIFICATION_ID = 123;
    private final String NOTIFICATION_CHANNEL_ID = "Notification_Channel_ForegroundService";
    private final CharSequence NOTIFICATION_CHANNEL_NAME = "RenbelioNotifications";

    @Override
    public void onCreate() {
        super.onCreate();

        Intent intentMain = new Intent(this, MainActivity.class);
        // FLAG_CANCEL_CURRENT cancels any earlier matching PendingIntent before a new one is made;
        // FLAG_IMMUTABLE gives the explicit mutability flag that recent Android releases demand.
        int pendingIntentFlag = PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE;
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intentMain, pendingIntentFlag);

        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            NotificationManager notificationManager =
                    (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            int NOTIFICATION_IMPORTANCE = NotificationManager.IMPORTANCE_LOW;

            //Create a channel. Notification channels can be re-visited to change their importance & behavior.
            NotificationChannel notificationChannel =
                    new NotificationChannel(NOTIFICATION_CHANNEL_ID, NOTIFICATION_CHANNEL_NAME,
                                            NOTIFICATION_IMPORTANCE);

            // Creating a channel whose id already exists does not add a second channel, so
            // repeating this on every onCreate is harmless.
            notificationManager.createNotificationChannel(notificationChannel);
        }

        // Before Android O, NotificationCompat ignores the channel id passed to the builder.
        Notification notification = new NotificationCompat.Builder(getApplicationContext(), NOTIFICATION_CHANNEL_ID)
                                    .setContentTitle("Renbelio")
                                    .setContentText("App Started")
                                    .setSmallIcon(R.mipmap.ic_launcher_foreground)
                                    .setContentIntent(pendingIntent)
                                    .setOngoing(Boolean.TRUE) //Keep notification alive while the service is running.
                                    .build();
        // Ties the notification to the service's foreground state under SERVICE_NOTIFICATION_ID.
        startForeground(SERVICE_NOTIFICATION_ID, notification);
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Any bindService call fails here, so clients can only start this service, not bind to it.
        throw new UnsupportedOperationException("Not implemented");
    }

    /**
     * BroadcastReceiver for app updates. Currently does nothing.
     */
    public static class UpdateReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
        }
    }

    /**
     * BroadcastReceiver for boot up. Currently does nothing.
     */
    public static class BootUpReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
        }
    }

}
