/*
 * Requests a password-recovery e-mail in the background and reports the result on the recovery
 * activity. onPreExecute puts a non-cancelable progress dialog in the activity's progressDialog
 * field. doInBackground posts the e-mail given to execute, and onPostExecute dismisses that dialog
 * before handling the answer. On success it shows a centred confirmation dialog whose Ok button
 * and Back key, through RecoveryDialogOkListener and DialogBackKeyListener, lead to the login
 * screen. On failure it shows the server's error text or a default message.
 */
package unnamed;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.view.Gravity;
import android.widget.TextView;

import org.json.JSONException;
import org.json.JSONObject;

import uk.co.velvazo.R;
import uk.co.velvazo.activity.PasswordRecoveryActivity;

public class PasswordRecoveryTask extends AsyncTask<String, Void, String> {

    /**
     * Read by the two dialog listeners through their owner reference.
     */
    final PasswordRecoveryActivity activity;

    public PasswordRecoveryTask(PasswordRecoveryActivity activity) {
        this.activity = activity;
    }

    @Override
    protected String doInBackground(String... params) {
        return requestPasswordRecovery(params);
    }

    protected String requestPasswordRecovery(String... params) {
        // Only the first argument is used, so execute must be called with at least one string.
        String email = params[0];

        ApiClient client = new ApiClient(activity.getApplicationContext());
        ApiRequest request;
        JSONObject json = new JSONObject();
        try {
            json.put("email", email);
        } catch (JSONException e) {
            Log.e("PasswordRecoveryTask", "Exception in forming json");
        }
        request = new ApiRequest("recovery", json.toString());
        ApiResult result = client.sendRequest(request);

        return result.content;
    }

    @Override
    protected void onPostExecute(String result_content) {
        // Relies on onPreExecute having set progressDialog; it is dismissed before every outcome.
        activity.progressDialog.dismiss();
        if ("timeout".equals(result_content)) {
            PasswordRecoveryActivity.showDialogFor(activity, activity.getResources().getString(R.string.error_connection_timeout));
        } else if (result_content != null && !result_content.isEmpty()) {
            try {
                JSONObject jsonObj = new JSONObject(result_content).getJSONObject("response");
                // Without a status field no dialog appears, though the progress dialog is already
                // gone.
                if (jsonObj.has("status")) {
                    if (jsonObj.getBoolean("status")) {

                        Context wrapper = new ContextThemeWrapper(activity, R.style.AlertDialogCustom);

                        // show() creates the dialog's views, which is why the message view is
                        // looked up only after it.
                        final AlertDialog dialog = new AlertDialog.Builder(wrapper).setMessage(activity.getResources().getString(R.string.email_sent)).setNeutralButton("Ok", new RecoveryDialogOkListener(this)).show();
                        dialog.setOnKeyListener(new DialogBackKeyListener(this));
                        // android.R.id.message is the platform AlertDialog's message view; its
                        // text is centred here.
                        TextView textView = (TextView) dialog.findViewById(android.R.id.message);
                        textView.setGravity(Gravity.CENTER);
                    } else {

                        // Starts empty so a server error string is shown as it is; otherwise the
                        // error_recovery resource replaces it.
                        String message = "";
                        if (jsonObj.has("data")) {
                            JSONObject jsonData = jsonObj.getJSONObject("data");
                            if (jsonData.has("error")) {
                                message = message + jsonData.getString("error");
                            } else {
                                message = activity.getResources().getString(R.string.error_recovery);
                            }
                        } else {
                            message = activity.getResources().getString(R.string.error_recovery);
                        }
                        PasswordRecoveryActivity.showDialogFor(activity, message);
                    }
                }


            } catch (JSONException e) {
                // Unreadable JSON, or a missing response or data object, shows the default
                // recovery error.
                Log.e("PasswordRecoveryTask", "Error in reading json from response");
                PasswordRecoveryActivity.showDialogFor(activity, activity.getResources().getString(R.string.error_recovery));
            }
        }
    }

    @Override
    protected void onPreExecute() {
        activity.progressDialog = new ProgressDialog(activity, R.style.CustomDialogTheme);
        activity.progressDialog.setMessage("Sending email...");
        activity.progressDialog.setTitle(null);
        activity.progressDialog.setIndeterminate(true);
        activity.progressDialog.setCancelable(false);
        activity.progressDialog.show();
    }
}
