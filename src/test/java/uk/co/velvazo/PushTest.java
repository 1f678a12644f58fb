/*
 * Checks that a push message turns into a notification and that the notification opens the right
 * page. deliver broadcasts the receive action to the app, idles so the receiver runs, checks that
 * it started GcmIntentService, and runs that service's command by hand. The tests then poll the
 * notification manager until the service posts or a time limit passes.
 */
package uk.co.velvazo;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import uk.co.velvazo.activity.MainActivity;
import uk.co.velvazo.gcm.GcmIntentService;

/** A push message becomes a notification that opens its page. */
public class PushTest extends BackendTest {

    private static NotificationManager deliver(Intent message) {
        Application app = RuntimeEnvironment.getApplication();
        // Limited to the app's own package so only its receiver gets the broadcast.
        app.sendBroadcast(message.setAction("com.google.android.c2dm.intent.RECEIVE").setPackage(app.getPackageName()));
        idle();
        // The receiver only starts the service; the test has to run it itself.
        Intent service = shadowOf(app).getNextStartedService();
        assertEquals(GcmIntentService.class.getName(), service.getComponent().getClassName());
        // startCommand delivers the intent to the service, which then does the message handling.
        Robolectric.buildService(GcmIntentService.class, service).create().startCommand(0, 1);
        return (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    @Test
    public void messageBecomesANotificationThatOpensItsPage() throws Exception {
        NotificationManager manager = deliver(new Intent().putExtra("message", "New reply")
                .putExtra("badge", "4").putExtra("url", "https://admin.company.example/messages/7").putExtra("menu", "Messages"));

        // The service waits about 25 seconds before it notifies.
        for (long end = System.currentTimeMillis() + 60000; shadowOf(manager).size() == 0 && System.currentTimeMillis() < end; ) {
            Thread.sleep(200);
        }
        assertEquals(1, shadowOf(manager).size());
        Notification notification = shadowOf(manager).getAllNotifications().get(0);
        assertEquals("New reply", shadowOf(notification).getContentText());
        // The notification's number comes from the "badge" extra "4".
        assertEquals(4, notification.number);

        // The saved intent is the one the notification opens, and building MainActivity with it
        // shows where a tap would land.
        Intent open = shadowOf(notification.contentIntent).getSavedIntent();
        MainActivity main = Robolectric.buildActivity(MainActivity.class, open).setup().get();
        idle();
        assertEquals("https://admin.company.example/messages/7", shadowOf(MainActivity.getWebView(main)).getLastLoadedUrl());
        assertEquals("Messages", ((TextView) MainActivity.getActionBarView(main).findViewById(R.id.page_title)).getText().toString());
        // The "Messages" menu extra selects row 1 and sets the page title.
        assertEquals(1, MainActivity.getSelectedPosition());
    }

    @Test
    public void otherMessageTypesPostNoNotification() throws Exception {
        // A message of another type must not notify, even though it carries message text.
        NotificationManager manager = deliver(new Intent().putExtra("message_type", "deleted_messages").putExtra("message", "x"));

        // A short wait gives the service time to post before the count is checked.
        Thread.sleep(500);
        assertEquals(0, shadowOf(manager).size());
    }
}
