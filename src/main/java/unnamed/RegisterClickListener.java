/*
 * Opens RegisterActivity on click, leaving LoginActivity beneath it on the back stack.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import uk.co.velvazo.activity.LoginActivity;
import uk.co.velvazo.activity.RegisterActivity;

public class RegisterClickListener implements View.OnClickListener {

    final LoginActivity activity;

    public RegisterClickListener(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.startActivity(new Intent(activity, RegisterActivity.class));
    }
}
