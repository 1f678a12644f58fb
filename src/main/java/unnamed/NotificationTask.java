/*
 * Fetches the message and file counts for the stored e-mail in the background and stores them as
 * strings on MainActivity, where MenuAdapter reads them to draw badges. A count missing from the
 * answer is stored as an empty string, which hides that badge. Failures are only logged, and no
 * dialog is ever shown.
 */
package unnamed;

import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

import uk.co.velvazo.activity.MainActivity;

public class NotificationTask extends AsyncTask<Void, Void, String> {

    final MainActivity activity;

    public NotificationTask(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    protected String doInBackground(Void... params) {
        SharedPreferences preferences = activity.getSharedPreferences("preferences", MainActivity.MODE_PRIVATE);
        String email = preferences.getString("email", "");

        ApiClient client = new ApiClient(activity.getApplicationContext());
        ApiRequest request;
        JSONObject json = new JSONObject();
        try {
            json.put("email", email);
        } catch (JSONException e) {
            Log.e("NotificationTask", "Exception in forming json");
        }
        // The request body holds only the e-mail, which is empty when none is stored.
        request = new ApiRequest("notifications", json.toString());
        ApiResult result = client.sendRequest(request);

        return result.content;
    }

    @Override
    protected void onPostExecute(String result_content) {
        if (result_content != null && !result_content.isEmpty()) {
            try {
                JSONObject jsonObj = new JSONObject(result_content).getJSONObject("response");
                if (jsonObj.has("status")) {
                    if (jsonObj.getBoolean("status")) {
                        // A true status requires the data object; without it getJSONObject throws
                        // and the catch only logs.
                        JSONObject jsonData = jsonObj.getJSONObject("data");
                        if (jsonData.has("messages")) {
                            // getString turns a numeric value into its text, so 3 becomes "3",
                            // which MenuAdapter compares against "0".
                            MainActivity.setMessagesCount(jsonData.getString("messages"));
                        } else {
                            MainActivity.setMessagesCount("");
                        }
                        if (jsonData.has("files")) {
                            MainActivity.setFilesCount(jsonData.getString("files"));
                        } else {
                            MainActivity.setFilesCount("");
                        }

                        // The menu is redrawn only when both counts are non-empty; otherwise new
                        // values appear at the next redraw.
                        if (!MainActivity.getFilesCount().isEmpty() && !MainActivity.getMessagesCount().isEmpty()) {
                            MainActivity.getMenuListView(activity).invalidateViews();
                        }

                    } else {

                        Log.e("NotificationTask", "Can't get new notifications");

                    }
                }
            } catch (JSONException e) {
                Log.e("NotificationTask", "Error in reading json from response");
            }
        }
    }
}
