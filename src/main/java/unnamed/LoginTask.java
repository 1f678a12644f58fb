/*
 * Signs in off the main thread. onPreExecute shows a non-cancellable dialog stored on the
 * activity, doInBackground calls UserLoginTask.requestLogin with the static credentials, and
 * onPostExecute dismisses the dialog and interprets the reply. A reply with a true status is
 * stored through UserLoginTask.storeLogin, and then MainActivity is started.
 */
package unnamed;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

import uk.co.velvazo.R;
import uk.co.velvazo.activity.LoginActivity;
import uk.co.velvazo.activity.MainActivity;

/**
 * Signs in with LoginActivity.EMAIL and PASSWORD as UserLoginTask does, then opens MainActivity.
 */
public class LoginTask extends AsyncTask<Void, Void, String> {

    final LoginActivity activity;

    public LoginTask(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    protected void onPreExecute() {
        // The dialog is stored on the activity so that onPostExecute dismisses the same one.
        // setCancelable(false) keeps it up for the whole request.
        activity.progressDialog = new ProgressDialog(activity, R.style.CustomDialogTheme);
        activity.progressDialog.setMessage("Signing in...");
        activity.progressDialog.setIndeterminate(true);
        activity.progressDialog.setCancelable(false);
        activity.progressDialog.show();
    }

    @Override
    protected String doInBackground(Void... params) {
        return UserLoginTask.requestLogin(activity.getApplicationContext(), LoginActivity.EMAIL, LoginActivity.PASSWORD);
    }

    @Override
    protected void onPostExecute(String result_content) {
        activity.progressDialog.dismiss();
        // Putting the constant first in the comparison also copes with a null result.
        if ("timeout".equals(result_content)) {
            LoginActivity.showMessage(activity, activity.getString(R.string.error_connection_timeout));
        } else if (result_content != null && !result_content.isEmpty()) {
            try {
                // Expects {"response":{"status":bool,"data":{...}}}. A missing response or status
                // throws JSONException and falls to the generic error_login message; data is
                // optional.
                JSONObject jsonObj = new JSONObject(result_content).getJSONObject("response");
                JSONObject jsonData = jsonObj.optJSONObject("data");
                if (jsonObj.getBoolean("status")) {
                    // LoginActivity is not finished here, so Back from MainActivity returns to the
                    // login screen.
                    UserLoginTask.storeLogin(activity, LoginActivity.EMAIL, LoginActivity.PASSWORD, jsonData);
                    activity.startActivity(new Intent(activity, MainActivity.class));
                } else {
                    String message = activity.getString(R.string.error_login);
                    // When present, the server's data.error text replaces the generic error_login
                    // message.
                    if (jsonData != null && jsonData.has("error")) {
                        message = jsonData.getString("error");
                    }
                    LoginActivity.showMessage(activity, message);
                }
            } catch (JSONException e) {
                Log.e("LoginTask", "Error in reading json from response");
                LoginActivity.showMessage(activity, activity.getString(R.string.error_login));
            }
        }
    }
}
