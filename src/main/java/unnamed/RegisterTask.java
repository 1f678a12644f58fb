/*
 * Runs push registration off the main thread. It asks LoginActivity's auth manager for a
 * registration id for the gcm_sender_id sender, then keeps the id both on the activity and in
 * storage.
 */
package unnamed;

import android.os.AsyncTask;
import android.util.Log;

import java.io.IOException;

import uk.co.velvazo.R;
import uk.co.velvazo.activity.LoginActivity;

/**
 * Registers this device for push messages and stores the id it is given.
 */
public class RegisterTask extends AsyncTask<Void, Void, String> {

    final LoginActivity activity;

    public RegisterTask(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    protected String doInBackground(Void... params) {
        try {
            String regId = LoginActivity.getAuthManager(activity).register(activity.getString(R.string.gcm_sender_id));
            // The id is set and stored only after register returns. On IOException neither is
            // changed and "" is returned.
            LoginActivity.setRegistrationId(activity, regId);
            LoginActivity.storeRegistrationId(activity, regId);
            return regId;
        } catch (IOException e) {
            Log.e("RegisterTask", "Registration failed", e);
            return "";
        }
    }
}
