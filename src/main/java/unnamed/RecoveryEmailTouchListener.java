/*
 * On touch, focuses the recovery e-mail field and posts ScrollToBottomRunnable to the form's
 * scroll view, so it runs after the touch has been handled. Returning false lets the EditText
 * process the touch as well.
 */
package unnamed;

import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import uk.co.velvazo.activity.PasswordRecoveryActivity;

public class RecoveryEmailTouchListener implements View.OnTouchListener {

    final PasswordRecoveryActivity activity;

    public RecoveryEmailTouchListener(PasswordRecoveryActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        EditText email = PasswordRecoveryActivity.getEmailField(activity);
        email.requestFocus();
        PasswordRecoveryActivity.getScrollView(activity).post(new ScrollToBottomRunnable(this));
        return false;
    }
}
