/*
 * Handles incoming push intents on the IntentService worker thread. For non-empty extras that
 * AuthManager reports as type "gcm", it waits and then posts a notification. Tapping that
 * notification opens MainActivity with the payload's url and menu extras. After either branch, the
 * intent is passed to GcmBroadcastReceiver.completeWakefulIntent.
 */
package uk.co.velvazo.gcm;

import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import uk.co.velvazo.R;
import uk.co.velvazo.activity.MainActivity;

import unnamed.AuthManager;

public class GcmIntentService extends IntentService
{
    private NotificationManager mNotificationManager;

    public GcmIntentService()
    {
        super("GcmIntentService");
    }

    private void showNotification(Bundle extras)
    {
        Log.d("GcmIntentService", "Bundle: " + extras);

        String notificationUrl;
        String message;
        String menu;
        // -1 means no badge. A present "badge" string is parsed, e.g. "3" becomes setNumber(3).
        int notificationBadge = -1;

        mNotificationManager = (NotificationManager) this.getSystemService(Context.NOTIFICATION_SERVICE);
        notificationUrl = extras.getString("url");
        menu = extras.getString("menu");

        if (extras.getString("badge") != null)
            notificationBadge = Integer.parseInt(extras.getString("badge"));

        message = extras.getString("message");

        Intent intent = new Intent(this, MainActivity.class);
        intent.putExtra("url", notificationUrl);
        intent.putExtra("menu", menu);

        // FLAG_CANCEL_CURRENT replaces any earlier pending intent with request code 0. Tapping
        // therefore delivers this message's url and menu, not stale ones.
        PendingIntent contentIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_CANCEL_CURRENT);

        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(this)
                .setSmallIcon(R.drawable.ic_launcher_notif)
                .setContentTitle("StudyDesk")
                .setContentText(message)
                .setDefaults(Notification.DEFAULT_LIGHTS)
                .setVibrate(new long[]{0, 100, 200, 300})
                .setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION))
                .setAutoCancel(true);

        if (notificationBadge != -1)
            mBuilder.setNumber(notificationBadge);

        mBuilder.getNotification().flags |= Notification.FLAG_AUTO_CANCEL;   // Cancel after clicked
        mBuilder.setContentIntent(contentIntent);

        // The fixed id 1 makes each new message replace the previous notification instead of
        // stacking.
        mNotificationManager.notify(1, mBuilder.build());
    }

    @Override
    protected void onHandleIntent(Intent intent)
    {
        Bundle extras = intent.getExtras();
        AuthManager gcm = AuthManager.getInstance(this);
        String messageType = gcm.getMessageType(intent);

        if (!extras.isEmpty())
        {
            if ("gcm".equals(messageType))
            {
                // Five sleeps of 5000 ms delay the notification by about 25 seconds. An interrupt
                // is ignored and the loop continues.
                for (int i = 0; i < 5; i++)
                {
                    Log.i("GcmIntentService", "Working... " + (i + 1) + "/5 @ " + SystemClock.elapsedRealtime());

                    try
                    {
                        Thread.sleep(5000);
                    }
                    catch (InterruptedException e)
                    {
                    }
                }

                showNotification(extras);
            }
        }

        GcmBroadcastReceiver.completeWakefulIntent(intent);
    }
}
