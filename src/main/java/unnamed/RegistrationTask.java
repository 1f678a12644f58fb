/*
 * Registers a new account from RegisterActivity in the background and, on success, hands sign-in
 * over to MainActivity. onPreExecute shows a blocking progress dialog kept in the activity's
 * progressDialog field, doInBackground builds the JSON body and sends it, and onPostExecute
 * dismisses that same dialog before it reads the reply. The e-mail and password come from
 * RegisterActivity's static fields, not from the params, so those fields must be set before
 * execute is called.
 */
package unnamed;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

import uk.co.velvazo.R;
import uk.co.velvazo.activity.MainActivity;
import uk.co.velvazo.activity.RegisterActivity;

/**
 * Posts `register` with the first and last name, RegisterActivity.EMAIL and PASSWORD, the
 * selected country, the phone behind its prefix and the promo code. On success the e-mail and
 * password are stored, and MainActivity, whose session check signs in with them, opens.
 */
public class RegistrationTask extends AsyncTask<String, Void, String> {

    /**
     * The owning screen; every step reads or writes its fields and statics, and the progress
     * dialog lives on it.
     */
    final RegisterActivity activity;

    public RegistrationTask(RegisterActivity activity) {
        this.activity = activity;
    }

    @Override
    protected void onPreExecute() {
        // The dialog is stored on the activity so that onPostExecute, running later on the main
        // thread, can dismiss the same instance.
        activity.progressDialog = new ProgressDialog(activity, R.style.CustomDialogTheme);
        activity.progressDialog.setMessage("Registration...");
        activity.progressDialog.setIndeterminate(true);
        // Not cancelable, so the user cannot leave the form while the request is still in flight.
        activity.progressDialog.setCancelable(false);
        activity.progressDialog.show();
    }

    /** params: first name, last name, phone, promo code. */
    @Override
    protected String doInBackground(String... params) {
        // The country comes from the activity's shared selection, the one SpinnerSelectionListener
        // keeps up to date.
        String countryCode = RegisterActivity.getSelectedCountryCode(activity);
        // The prefix is taken at the same index that the country code has in the code list, so the
        // two lists have to line up row for row.
        String prefix = (String) RegisterActivity.getPhonePrefixes(activity)
                .get(RegisterActivity.getCountryCodes(activity).indexOf(countryCode));
        JSONObject json = new JSONObject();
        try {
            json.put("first_name", params[0]);
            json.put("last_name", params[1]);
            json.put("email", RegisterActivity.EMAIL);
            json.put("password", RegisterActivity.PASSWORD);
            json.put("country_code", countryCode);
            // The prefix and the typed digits are joined with no separator: prefix P and digits D
            // are sent as "PD".
            json.put("phone", prefix + params[2]);
            json.put("promo_code", params[3]);
        } catch (JSONException e) {
            Log.e("RegistrationTask", "Exception in forming json");
        }
        // The request runs on this worker thread and only its body text is returned, which
        // onPostExecute receives on the main thread.
        return new ApiClient(activity.getApplicationContext()).sendRequest(new ApiRequest("register", json.toString())).content;
    }

    @Override
    protected void onPostExecute(String result_content) {
        // The dialog is dismissed first, so it closes whatever the reply turns out to be.
        activity.progressDialog.dismiss();
        // The exact body "timeout" marks a connection timeout and gets its own message.
        if ("timeout".equals(result_content)) {
            RegisterActivity.showMessage(activity, activity.getString(R.string.error_connection_timeout));
        } else if (result_content != null && !result_content.isEmpty()) {
            try {
                // The reply must wrap everything in a "response" object; if it is missing, the
                // JSONException branch below shows the generic error.
                JSONObject jsonObj = new JSONObject(result_content).getJSONObject("response");
                JSONObject jsonData = jsonObj.optJSONObject("data");
                // A missing "status" key also throws and ends in the generic registration error.
                if (jsonObj.getBoolean("status")) {
                    // commit writes synchronously, so the credentials are stored before
                    // MainActivity starts and its session check reads them.
                    activity.getSharedPreferences("preferences", Context.MODE_PRIVATE).edit()
                            .putString("email", RegisterActivity.EMAIL)
                            .putString("password", RegisterActivity.PASSWORD)
                            .commit();
                    activity.startActivity(new Intent(activity, MainActivity.class));
                } else {
                    String message = activity.getString(R.string.error_registration);
                    // A server-supplied "error" in "data" takes the place of the generic text;
                    // otherwise the string resource is shown.
                    if (jsonData != null && jsonData.has("error")) {
                        message = jsonData.getString("error");
                    }
                    RegisterActivity.showMessage(activity, message);
                }
            } catch (JSONException e) {
                // Any malformed reply falls through to the same generic message, so the user
                // always sees something.
                Log.e("RegistrationTask", "Error in reading json from response");
                RegisterActivity.showMessage(activity, activity.getString(R.string.error_registration));
            }
        }
    }
}
