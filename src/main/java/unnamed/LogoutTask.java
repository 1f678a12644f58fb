/*
 * Signs the user out in the background. onPreExecute shows a non-cancelable progress dialog stored
 * on MainActivity. doInBackground posts a logout request with the stored e-mail and push token,
 * and onPostExecute dismisses that dialog and reacts to the answer. A true status clears the
 * authorized flag in the "preferences" file and opens the login screen; a false status or
 * unreadable JSON shows an error dialog.
 */
package unnamed;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

import uk.co.velvazo.R;
import uk.co.velvazo.activity.LoginActivity;
import uk.co.velvazo.activity.MainActivity;

public class LogoutTask extends AsyncTask<Void, Void, String> {

    final MainActivity activity;

    public LogoutTask(MainActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    protected String doInBackground(Void... params) {
        // Missing keys fall back to empty strings, so the request is still sent with blank values.
        SharedPreferences preferences = activity.getSharedPreferences("preferences", MainActivity.MODE_PRIVATE);
        String email = preferences.getString("email", "");
        String pushToken = preferences.getString("registration_id", "");

        ApiClient client = new ApiClient(activity.getApplicationContext());
        ApiRequest request;
        JSONObject json = new JSONObject();
        try {
            json.put("email", email);
            json.put("push_token", pushToken);
        } catch (JSONException e) {
            Log.e("LogoutTask", "Exception in forming json");
        }
        request = new ApiRequest("logout", json.toString());
        ApiResult result = client.sendRequest(request);

        return result.content;
    }

    @Override
    protected void onPostExecute(String result_content) {
        // Dismissed before any branch, so the dialog created in onPreExecute closes whatever the
        // answer is.
        MainActivity.getProgressDialog(activity).dismiss();
        // A content of "timeout" is checked first; null or empty content shows nothing at all.
        if ("timeout".equals(result_content)) {
            MainActivity.showDialogFor(activity, "Connection timeout.");
        } else if (result_content != null && !result_content.isEmpty()) {
            try {
                JSONObject jsonObj = new JSONObject(result_content).getJSONObject("response");
                // Without a status field the answer is ignored silently.
                if (jsonObj.has("status")) {
                    if (jsonObj.getBoolean("status")) {
                        SharedPreferences preferences = activity.getSharedPreferences("preferences", MainActivity.MODE_PRIVATE);
                        SharedPreferences.Editor editor = preferences.edit();
                        editor.putBoolean("is_authorized", false);
                        // commit writes synchronously on the UI thread before the login screen is
                        // started.
                        editor.commit();
                        Intent intent = new Intent(activity, LoginActivity.class);
                        activity.startActivity(intent);
                    } else {

                        String message = "Server error.";
                        // The data array is shown as its JSON text, such as ["x"], only when it is
                        // non-empty; otherwise the generic message stays. A missing data field
                        // throws and lands in the catch below.
                        if (jsonObj.getJSONArray("data").length() != 0) {
                            message = jsonObj.getJSONArray("data").toString();
                        }
                        MainActivity.showDialogFor(activity, message);
                    }
                }


            } catch (JSONException e) {
                Log.e("LogoutTask", "Error in reading json from response");
                MainActivity.showDialogFor(activity, "Server error.");
            }
        }
    }

    @Override
    protected void onPreExecute() {
        MainActivity.setProgressDialog(activity, new ProgressDialog(activity, R.style.CustomDialogTheme));
        MainActivity.getProgressDialog(activity).setMessage("Sign out...");
        MainActivity.getProgressDialog(activity).setIndeterminate(true);
        MainActivity.getProgressDialog(activity).setCancelable(false);
        MainActivity.getProgressDialog(activity).show();
    }
}
