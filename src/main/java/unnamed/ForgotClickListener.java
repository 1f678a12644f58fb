/*
 * Opens PasswordRecoveryActivity on click; LoginActivity is not finished, so Back returns to it.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import uk.co.velvazo.activity.LoginActivity;
import uk.co.velvazo.activity.PasswordRecoveryActivity;

public class ForgotClickListener implements View.OnClickListener {

    final LoginActivity activity;

    public ForgotClickListener(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.startActivity(new Intent(activity, PasswordRecoveryActivity.class));
    }
}
