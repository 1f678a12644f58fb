/*
 * Signs in again with the e-mail and password saved in the "preferences" file, showing a progress
 * dialog on MainActivity in the meantime. doInBackground reads the saved credentials into fields
 * and calls requestLogin, which builds and posts the login request. onPostExecute dismisses the
 * dialog and, on a true status, calls storeLogin to save the credentials and the session expiry. A
 * false status opens the login screen, and a timeout shows a dialog.
 */
package unnamed;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Build;
import android.util.Log;
import android.webkit.CookieSyncManager;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;
import java.util.TimeZone;

import org.json.JSONException;
import org.json.JSONObject;

import uk.co.velvazo.R;
import uk.co.velvazo.activity.LoginActivity;
import uk.co.velvazo.activity.MainActivity;

public class UserLoginTask extends AsyncTask<Void, Void, String> {

    /**
     * Set in doInBackground and read in onPostExecute; AsyncTask makes the background writes
     * visible to the later UI-thread step.
     */
    private String email;
    private String password;

    final MainActivity activity;

    public UserLoginTask(MainActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    protected String doInBackground(Void... params) {
        SharedPreferences preferences = activity.getSharedPreferences("preferences", Context.MODE_PRIVATE);
        email = preferences.getString("email", "");
        password = preferences.getString("password", "");

        return requestLogin(activity.getApplicationContext(), email, password);
    }

    /**
     * Posts `login` with the e-mail and password, the stored push token, the GMT offset and
     * whether uploads are allowed; returns the answer's content. LoginTask signs in through it too.
     */
    static String requestLogin(Context context, String email, String password) {
        CookieSyncManager.createInstance(context);

        SharedPreferences preferences = context.getSharedPreferences("preferences", Context.MODE_PRIVATE);
        String pushToken = preferences.getString("registration_id", "");

        ApiClient client = new ApiClient(context);
        ApiRequest request;
        JSONObject json = new JSONObject();
        // The formatter keeps the device's default time zone, so "Z" gives the device offset, such
        // as "+0200" in a zone two hours ahead; the GMT calendar only supplies the instant.
        TimeZone tz = TimeZone.getTimeZone("GMT");
        Calendar c = Calendar.getInstance(tz, Locale.getDefault());
        SimpleDateFormat dateFormat = new SimpleDateFormat("Z");
        String timezone = dateFormat.format(c.getTime());
        int current_gmt_offset = MenuUtils.parseGmtOffset(timezone);
        String osVersion = Build.VERSION.RELEASE;
        // upload_disallow is 1 only when the release string is exactly 4.4.1 or 4.4.2, otherwise
        // 0; for example, "4.4.4" sends 0.
        boolean uploadDisallow = osVersion.equals("4.4.2") || osVersion.equals("4.4.1");
        try {
            json.put("current_gmt_offset", current_gmt_offset);
            json.put("email", email);
            json.put("password", password);
            json.put("push_token", pushToken);
            if (uploadDisallow) {
                Log.d("UserLoginTask", "Conflict version, don't allow upload files");
                json.put("upload_disallow", 1);
            } else {
                Log.d("UserLoginTask", "Good version");
                json.put("upload_disallow", 0);
            }
        } catch (JSONException e) {
            // A failed put is only logged, and the partly built JSON is still sent.
            Log.e("UserLoginTask", "Exception in forming json");
        }
        request = new ApiRequest("login", json.toString());
        ApiResult result = client.sendRequest(request);

        return result.content;
    }

    @Override
    protected void onPostExecute(String result_content) {
        // Dismissed first, so the dialog from onPreExecute closes for every result; null or empty
        // content does nothing else.
        MainActivity.getProgressDialog(activity).dismiss();
        if ("timeout".equals(result_content)) {
            MainActivity.showDialogFor(activity, activity.getResources().getString(R.string.error_connection_timeout));
        } else if (result_content != null && !result_content.isEmpty()) {
            try {
                JSONObject jsonObj = new JSONObject(result_content).getJSONObject("response");
                JSONObject jsonData = null;
                // data is optional here; storeLogin accepts null and then skips the session
                // timeout.
                if (jsonObj.has("data")) {
                    jsonData = jsonObj.getJSONObject("data");
                }
                if (jsonObj.has("status")) {
                    if (jsonObj.getBoolean("status")) {
                        storeLogin(activity, email, password, jsonData);
                    } else {
                        // A false status opens the login screen without a message; an answer with
                        // no status does nothing.
                        Intent intent = new Intent(activity, LoginActivity.class);
                        activity.startActivity(intent);
                    }
                }


            } catch (JSONException e) {
                // Unreadable JSON, or a response or data field of the wrong type, is only logged.
                Log.e("UserLoginTask", "Error in reading json from response");
            }
        }
    }

    /**
     * Stores a successful sign in: registered and authorized, the e-mail and password, and when the
     * session times out.
     */
    static void storeLogin(Context context, String email, String password, JSONObject jsonData) throws JSONException {
        SharedPreferences preferences = context.getSharedPreferences("preferences", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean("is_registered", true);
        editor.putBoolean("is_authorized", true); //Consider it as already authorized

        editor.putString("email", email);
        editor.putString("password", password);
        if (jsonData != null) {
            if (jsonData.has("session_timeout")) {
                String timeoutString = jsonData.getString("session_timeout");
                // session_timeout arrives in seconds and becomes an absolute expiry time; for
                // example, "3600" stored at time T becomes T + 3,600,000.
                long timeout = Long.parseLong(timeoutString) * 1000L; //Consider it in milliseconds
                editor.putLong("session_timeout", System.currentTimeMillis() + timeout);
            }
        }
        // commit writes every key together and synchronously; from onPostExecute that happens on
        // the UI thread.
        editor.commit();
    }

    @Override
    protected void onPreExecute() {
        // onPreExecute runs on the UI thread before doInBackground, so the dialog exists when
        // onPostExecute dismisses it.
        MainActivity.setProgressDialog(activity, new ProgressDialog(activity, R.style.CustomDialogTheme));
        MainActivity.getProgressDialog(activity).setMessage("Loading...");
        MainActivity.getProgressDialog(activity).setTitle(null);
        MainActivity.getProgressDialog(activity).setIndeterminate(true);
        MainActivity.getProgressDialog(activity).setCancelable(false);
        MainActivity.getProgressDialog(activity).show();
    }
}
