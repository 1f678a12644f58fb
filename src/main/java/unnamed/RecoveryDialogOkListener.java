/*
 * Opens the login screen when the Ok button of the recovery confirmation dialog is pressed, using
 * the activity held by the owning PasswordRecoveryTask.
 */
package unnamed;

import android.content.DialogInterface;
import android.content.Intent;

import uk.co.velvazo.activity.LoginActivity;

class RecoveryDialogOkListener implements DialogInterface.OnClickListener {
    final PasswordRecoveryTask owner;

    RecoveryDialogOkListener(PasswordRecoveryTask task) {
        this.owner = task;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Intent intent = new Intent(owner.activity, LoginActivity.class);
        this.owner.activity.startActivity(intent);
    }
}
