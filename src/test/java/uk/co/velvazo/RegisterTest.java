/*
 * Tests the registration screen opened from the login link, and the policy page linked from its
 * text. openForm launches the app, clicks the register link and follows it to RegisterActivity;
 * fill types every field, submits and idles so RegistrationTask's reply is handled. follow, also
 * used by RecoveryTest, checks which activity was started next and builds it from that intent.
 */
package uk.co.velvazo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import uk.co.velvazo.activity.MainActivity;
import uk.co.velvazo.activity.PolicyActivity;
import uk.co.velvazo.activity.RegisterActivity;

/** The registration form from the login screen's link, and the policy page. */
public class RegisterTest extends BackendTest {

    /**
     * Removes the next started intent, fails if it names another class, then runs the new activity
     * through its lifecycle and idles.
     */
    static <T extends Activity> T follow(Activity from, Class<T> expected) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(expected.getName(), next.getComponent().getClassName());
        T activity = Robolectric.buildActivity(expected, next).setup().get();
        idle();
        return activity;
    }

    private RegisterActivity openForm() throws Exception {
        Activity login = AppStartTest.launch();
        login.findViewById(R.id.login_register_text_button).performClick();
        return follow(login, RegisterActivity.class);
    }

    /**
     * Only the two passwords vary; the promo code is left empty.
     */
    private static void fill(RegisterActivity form, String password, String confirmation) {
        ((EditText) form.findViewById(R.id.first_name_field)).setText("Ann");
        ((EditText) form.findViewById(R.id.last_name_field)).setText("Lee");
        ((EditText) form.findViewById(R.id.email_field)).setText("ann@example.com");
        ((EditText) form.findViewById(R.id.password_field)).setText(password);
        ((EditText) form.findViewById(R.id.confirm_password_field)).setText(confirmation);
        ((EditText) form.findViewById(R.id.phone_field)).setText("7700900123");
        form.findViewById(R.id.register_button).performClick();
        idle();
    }

    @Test
    public void newUserRegistersAndIsSignedInByTheSessionCheck() throws Exception {
        RegisterActivity form = openForm();
        fill(form, "secret", "secret");

        // A successful registration stores the credentials before MainActivity opens.
        assertEquals("ann@example.com", prefs().getString("email", null));
        assertEquals("secret", prefs().getString("password", null));
        // Opening MainActivity runs its session check, which signs in with the stored credentials
        // and sets the authorised flag.
        follow(form, MainActivity.class);
        assertTrue(prefs().getBoolean("is_authorized", false));
    }

    @Test
    public void unequalPasswordsAreRefusedBeforeAnyRequest() throws Exception {
        RegisterActivity form = openForm();
        fill(form, "secret", "other");

        // Differing passwords show a local error and start nothing.
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.error_passwords_not_match), alertMessage());
        assertNull(shadowOf(form).getNextStartedActivity());
    }

    @Test
    public void networkCountryIsSelectedElseTheUnitedKingdom() throws Exception {
        // With no network country reported, the form falls back to GB.
        assertEquals("GB", RegisterActivity.getSelectedCountryCode(openForm()));
        assertEquals(224, ((Spinner) openForm().findViewById(R.id.country_spinner)).getSelectedItemPosition());

        TelephonyManager telephony = (TelephonyManager) RuntimeEnvironment.getApplication().getSystemService(Context.TELEPHONY_SERVICE);
        // A network country of "fr" is selected as "FR", upper case.
        shadowOf(telephony).setNetworkCountryIso("fr");
        assertEquals("FR", RegisterActivity.getSelectedCountryCode(openForm()));
    }

    @Test
    public void policyLinkOpensThePolicyPage() throws Exception {
        RegisterActivity form = openForm();
        TextView policy = (TextView) form.findViewById(R.id.policy_text);
        ((Spanned) policy.getText()).getSpans(0, policy.length(), ClickableSpan.class)[0].onClick(policy);

        PolicyActivity page = follow(form, PolicyActivity.class);

        // Following the link logs a tracker event, and the policy screen logs its own screen view.
        assertTrue(AppStartTest.logged("Tracker", "category=Policy attempt"));
        assertTrue(AppStartTest.logged("Tracker", "screen=Policies screen"));
        assertEquals("https://admin.company.example/app_policies/", shadowOf((WebView) page.findViewById(R.id.wv_content)).getLastLoadedUrl());
    }
}
