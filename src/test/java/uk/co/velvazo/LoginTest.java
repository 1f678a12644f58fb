/*
 * Sign-in flows against the test server. signIn starts the launcher screen, fills both fields,
 * clicks the button and idles so the task's result is delivered; the assertions then read stored
 * preferences, the next started activity or the latest alert. Each call launches a new
 * LoginActivity, so the same test can sign in several times over. The last tests cover the push
 * registration id kept across launches and an already authorised start.
 */
package uk.co.velvazo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.EditText;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.net.InetAddress;
import java.net.ServerSocket;

import uk.co.velvazo.activity.LoginActivity;
import uk.co.velvazo.activity.MainActivity;

/** Push registration, sign in, and an already signed-in start. */
public class LoginTest extends BackendTest {

    /**
     * The idle is what delivers the request's result, since background work runs inline but the
     * result is posted to the main looper.
     */
    private LoginActivity signIn(String email, String password) throws Exception {
        LoginActivity activity = AppStartTest.launch();
        ((EditText) activity.findViewById(R.id.login_email_field)).setText(email);
        ((EditText) activity.findViewById(R.id.login_password_field)).setText(password);
        activity.findViewById(R.id.login_btn).performClick();
        idle();
        return activity;
    }

    /**
     * getNextStartedActivity removes the intent it returns, so a second call sees the next one or
     * null.
     */
    private static String openedActivity(LoginActivity activity) {
        Intent next = shadowOf(activity).getNextStartedActivity();
        return next == null ? null : next.getComponent().getClassName();
    }

    @Test
    public void userSignsInAndMainActivityOpens() throws Exception {
        // The two zeros are the user's message and file counts, which this test does not use.
        backend.addUser("ann@example.com", "secret", 0, 0);

        LoginActivity activity = signIn("ann@example.com", "secret");

        assertEquals(MainActivity.class.getName(), openedActivity(activity));
        // A successful sign-in sets the authorised flag, stores both credentials and moves the
        // session timeout into the future.
        assertTrue(prefs().getBoolean("is_authorized", false));
        assertEquals("ann@example.com", prefs().getString("email", null));
        assertEquals("secret", prefs().getString("password", null));
        assertTrue(prefs().getLong("session_timeout", 0) > System.currentTimeMillis());
    }

    @Test
    public void wrongPasswordShowsTheServersMessage() throws Exception {
        backend.addUser("ann@example.com", "secret", 0, 0);

        LoginActivity activity = signIn("ann@example.com", "wrong");

        // The alert shows the server's own text, not a local string.
        assertEquals("Wrong e-mail or password.", alertMessage());
        assertNull(openedActivity(activity));
    }

    @Test
    public void emptyOrMalformedFieldsAreRefusedBeforeAnyRequest() throws Exception {
        backend.addUser("ann@example.com", "secret", 0, 0);

        // Each case has to show its local validation message and start no activity; it checks
        // nothing on the server side.
        assertEquals(text(R.string.error_field_email_required), message(signIn("", "secret")));
        assertEquals(text(R.string.error_invalid_email), message(signIn("ann@", "secret")));
        assertEquals(text(R.string.error_field_password_required), message(signIn("ann@example.com", "")));
    }

    @Test
    public void silentServerShowsTheConnectionTimeout() throws Exception {
        // With a backlog of 1 and no accept call, the connection is queued but never answered, so
        // the app's request runs into its timeout.
        try (ServerSocket silent = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            // base_url is replaced before launch so the request goes to this socket instead of the
            // test server.
            prefs().edit().putString("base_url", "http://127.0.0.1:" + silent.getLocalPort() + "/").commit();

            assertEquals(text(R.string.error_connection_timeout), message(signIn("ann@example.com", "secret")));
        }
    }

    /**
     * Asserts that no screen opened before returning the alert, so a failed attempt is told apart
     * from a success.
     */
    private static String message(LoginActivity activity) {
        assertNull(openedActivity(activity));
        return alertMessage();
    }

    private static String text(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    @Test
    public void touchedFieldShowsItsCursor() throws Exception {
        LoginActivity activity = AppStartTest.launch();
        EditText email = (EditText) activity.findViewById(R.id.login_email_field);
        long now = SystemClock.uptimeMillis();

        // A touch down is enough to make the field show its cursor.
        email.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));

        assertTrue(email.isCursorVisible());
    }

    @Test
    public void registrationIdIsStoredOnceAndRenewedForANewVersion() throws Exception {
        // The first launch must store a non-empty registration id.
        AppStartTest.launch();
        String first = prefs().getString("registration_id", "");
        assertNotEquals("", first);

        // A second launch with the same app version keeps the stored id.
        AppStartTest.launch();
        assertEquals(first, prefs().getString("registration_id", ""));

        Context app = RuntimeEnvironment.getApplication();
        // Raising the package's version code to 2 makes the next launch register again and store
        // the new version.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionCode = 2;
        AppStartTest.launch();
        assertNotEquals(first, prefs().getString("registration_id", ""));
        assertEquals(2, prefs().getInt("appVersion", 0));
    }

    @Test
    public void signedInStartOpensMainActivity() throws Exception {
        // With the flag set, the login screen forwards straight to MainActivity.
        prefs().edit().putBoolean("is_authorized", true).commit();

        assertEquals(MainActivity.class.getName(), openedActivity(AppStartTest.launch()));
    }
}
