/*
 * Reads and trims the registration fields, then runs the checks in a fixed order, keeping only the
 * first failure's message id. When the form passes and the connection check succeeds, it stores
 * the credentials statically on RegisterActivity and starts RegistrationTask with the profile
 * fields.
 */
package unnamed;

import android.util.Patterns;
import android.view.View;

import uk.co.velvazo.R;
import uk.co.velvazo.activity.RegisterActivity;

/**
 * Checks the registration form and the network, then registers with RegistrationTask.
 */
public class RegisterButtonClickListener implements View.OnClickListener {

    final RegisterActivity activity;

    public RegisterButtonClickListener(RegisterActivity activity, AccessorTag accessorTag) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        String firstName = RegisterActivity.getFirstNameField(activity).getText().toString().trim();
        String lastName = RegisterActivity.getLastNameField(activity).getText().toString().trim();
        String email = RegisterActivity.getEmailField(activity).getText().toString().trim();
        // Passwords are compared untrimmed, so a trailing space must appear in both fields.
        String password = RegisterActivity.getPasswordField(activity).getText().toString();
        String confirmPassword = RegisterActivity.getConfirmPasswordField(activity).getText().toString();
        String phone = RegisterActivity.getPhoneField(activity).getText().toString().trim();

        // Empty names fail checkNonNumeric too.
        int error = 0;
        if (!RegisterActivity.checkNonNumeric(activity, firstName)) {
            error = R.string.error_first_name;
        } else if (!RegisterActivity.checkNonNumeric(activity, lastName)) {
            error = R.string.error_last_name;
        } else if (!Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
            error = R.string.error_invalid_email;
        } else if (password.isEmpty()) {
            error = R.string.error_field_password_required;
        } else if (!password.equals(confirmPassword)) {
            error = R.string.error_passwords_not_match;
        } else if (!RegisterActivity.checkNumeric(activity, phone)) {
            error = R.string.error_phone;
        }

        if (error != 0) {
            RegisterActivity.showMessage(activity, activity.getString(error));
        } else if (RegisterActivity.isActivityConnected(activity)) {
            // Set before execute so the credentials are in place when RegistrationTask runs.
            RegisterActivity.EMAIL = email;
            RegisterActivity.PASSWORD = password;
            // Arguments reach the task in this order: first name, last name, phone, promo code.
            // The promo code is not validated and may be empty.
            new RegistrationTask(activity).execute(firstName, lastName, phone,
                    RegisterActivity.getPromoCodeField(activity).getText().toString().trim());
        }
    }
}
