/*
 * Handles keys on the password-recovery success dialog: Back finishes the recovery activity,
 * closes the dialog and opens the login screen.
 */
package unnamed;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.KeyEvent;

import uk.co.velvazo.activity.LoginActivity;

class DialogBackKeyListener implements DialogInterface.OnKeyListener {
    final PasswordRecoveryTask owner;

    DialogBackKeyListener(PasswordRecoveryTask task) {
        this.owner = task;
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            this.owner.activity.finish();
            dialog.dismiss();
            Intent intent = new Intent(this.owner.activity, LoginActivity.class);
            this.owner.activity.startActivity(intent);
        }
        // Returns true for every key, so the dialog consumes all key events, not only Back.
        return true;
    }
}
