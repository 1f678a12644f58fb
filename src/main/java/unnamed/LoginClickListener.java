/*
 * Checks the login form in a fixed order: e-mail present, e-mail well-formed, password present,
 * then network. The first failure shows its message and stops. On success the credentials go into
 * LoginActivity's static EMAIL and PASSWORD, where LoginTask reads them.
 */
package unnamed;

import android.util.Patterns;
import android.view.View;

import uk.co.velvazo.R;
import uk.co.velvazo.activity.LoginActivity;

/**
 * Checks the login fields and the network, then signs in with LoginTask.
 */
public class LoginClickListener implements View.OnClickListener {

    final LoginActivity activity;

    public LoginClickListener(LoginActivity activity, AccessorTag accessorTag) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Only the e-mail is trimmed; the password is kept exactly as typed, spaces included.
        String email = LoginActivity.getEmailField(activity).getText().toString().trim();
        String password = LoginActivity.getPasswordField(activity).getText().toString();

        if (email.isEmpty()) {
            LoginActivity.showMessage(activity, activity.getString(R.string.error_field_email_required));
        } else if (!Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
            LoginActivity.showMessage(activity, activity.getString(R.string.error_invalid_email));
        } else if (password.isEmpty()) {
            LoginActivity.showMessage(activity, activity.getString(R.string.error_field_password_required));
        } else if (LoginActivity.checkNetworkOf(activity)) {
            // These are set before execute because LoginTask reads the statics on its background
            // thread.
            LoginActivity.EMAIL = email;
            LoginActivity.PASSWORD = password;
            new LoginTask(activity).execute();
        }
    }
}
