/*
 * Covers the password recovery screen that opens from the login screen. recover launches the app,
 * follows the "forgot" link to the recovery screen, types the address, focuses the field and
 * clicks recover, then idles so the request's result arrives as an alert. The tests check that
 * alert and which screen, if any, opens next.
 */
package uk.co.velvazo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.EditText;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import uk.co.velvazo.activity.LoginActivity;
import uk.co.velvazo.activity.PasswordRecoveryActivity;

/** Password recovery from the login screen's "forgot" link. */
public class RecoveryTest extends BackendTest {

    private PasswordRecoveryActivity recover(String email) throws Exception {
        Activity login = AppStartTest.launch();
        login.findViewById(R.id.login_forgot_text_button).performClick();
        // Checks that the link opened the recovery screen and builds it from that intent.
        PasswordRecoveryActivity screen = RegisterTest.follow(login, PasswordRecoveryActivity.class);
        EditText field = (EditText) screen.findViewById(R.id.recovery_email_field);
        long now = SystemClock.uptimeMillis();
        // A touch on the field comes before the text is entered, as it would when a user types.
        field.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
        field.setText(email);
        shadowOf(screen).setCurrentFocus(field); // Robolectric's getCurrentFocus() answers only this
        screen.findViewById(R.id.recover_button).performClick();
        idle();
        return screen;
    }

    @Test
    public void registeredAddressGetsTheEmailAndOkLeadsToLogin() throws Exception {
        backend.addUser("ann@example.com", "secret", 0, 0);
        PasswordRecoveryActivity screen = recover("ann@example.com");

        // A known address gets the local "sent" message, not text from the server.
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.email_sent), alertMessage());
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The neutral button closes the alert and opens the login screen.
        dialog.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        idle();
        assertEquals(LoginActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void unknownAddressShowsTheServersError() throws Exception {
        recover("bob@example.com");

        // For an unknown address the server's own error text is shown.
        assertEquals("No account uses this e-mail.", alertMessage());
    }

    @Test
    public void emptyOrMalformedAddressIsRefusedBeforeAnyRequest() throws Exception {
        // Both cases have to fail locally, with no next screen opened.
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.error_field_email_required), alertMessage(recover("")));
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.error_invalid_email), alertMessage(recover("bob@")));
    }

    /**
     * Asserts that nothing started before returning the alert, so a refusal is not taken for
     * success.
     */
    private static String alertMessage(PasswordRecoveryActivity screen) {
        assertNull(shadowOf(screen).getNextStartedActivity());
        return alertMessage();
    }
}
