/*
 * Handles the recovery button. It sends an analytics event and returns early when there is no
 * connection. It then checks the e-mail field and, once the address is valid, hides the keyboard
 * and starts PasswordRecoveryTask with it.
 */
package unnamed;

import android.content.Context;
import android.util.Patterns;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import uk.co.velvazo.R;
import uk.co.velvazo.activity.PasswordRecoveryActivity;
import uk.co.velvazo.activity.WMPApplication;

public class RecoverButtonClickListener implements View.OnClickListener {

    final PasswordRecoveryActivity activity;

    /**
     * Private; the public constructor with an ignored AccessorTag creates instances.
     */
    private RecoverButtonClickListener(PasswordRecoveryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        ((WMPApplication) activity.getApplication())
                .getTracker(AnalyticsTracker.APP_TRACKER)
                .send(new AnalyticsEventBuilder()
                        .setCategory(activity.getString(R.string.category_password_recovery_attempt))
                        .setAction(activity.getString(R.string.recovery_action_sign))
                        .build());

        // Read after the analytics event above, so every tap is counted, even when the checks
        // below stop it.
        String email = PasswordRecoveryActivity.getEmailField(activity).getText().toString();

        if (!PasswordRecoveryActivity.checkInternetFor(activity)) {
            return;
        }

        if (email.isEmpty()) {
            PasswordRecoveryActivity.showDialogFor(activity, activity.getResources().getString(R.string.error_field_email_required));
        } else if (!Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
            PasswordRecoveryActivity.showDialogFor(activity, activity.getResources().getString(R.string.error_invalid_email));
        } else {
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            // getCurrentFocus must return a view here; the keyboard is hidden before the task's
            // progress dialog appears.
            imm.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);

            new PasswordRecoveryTask(activity).execute(email);
        }
    }

    public RecoverButtonClickListener(PasswordRecoveryActivity activity, AccessorTag accessorTag) {
        this(activity);
    }
}
