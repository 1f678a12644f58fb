/*
 * Handles taps on the side-menu list. It records the selected position and sends an analytics menu
 * event, then either starts LogoutTask for the last item or switches the page. Switching sets the
 * action-bar title, runs the session check, redraws the menu, toggles the slide menu and loads the
 * page for that position, online or offline.
 */
package unnamed;

import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.localytics.android.Localytics;

import java.util.HashMap;
import java.util.Map;

import uk.co.velvazo.R;
import uk.co.velvazo.activity.MainActivity;
import uk.co.velvazo.activity.WMPApplication;

public class MenuItemClickListener implements AdapterView.OnItemClickListener {

    final MainActivity activity;

    /**
     * Private; instances come through the public constructor that takes an AccessorTag, which it
     * ignores.
     */
    private MenuItemClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView adapterView, View view, int position, long row_id) {
        // Stored before anything else so the redraw below and MenuAdapter see the new selection.
        MainActivity.setSelectedPosition(position);
        ((WMPApplication) activity.getApplication())
                .getTracker(AnalyticsTracker.APP_TRACKER)
                .send(new AnalyticsEventBuilder()
                        .setCategory(activity.getString(R.string.category_menu_action))
                        .setAction(MainActivity.getMenuItems(activity).get(position))
                        .build());

        // The last menu entry is always treated as logout, whatever its title.
        if (position == MainActivity.getMenuItems(activity).size() - 1) {
            new LogoutTask(activity).execute();
        } else {
            TextView title = (TextView) MainActivity.getActionBarView(activity).findViewById(R.id.page_title);
            title.setText(MainActivity.getMenuItems(activity).get(position));

            view.setSelected(true);

            MainActivity.runSessionCheck(activity);

            MainActivity.getMenuListView(activity).invalidateViews();
            MainActivity.getSlideMenu(activity).toggle(true);
            MainActivity.setFirstRun(true);
            // When online, it also tags a Localytics event and refreshes the badge counts through
            // NotificationTask; the last argument to loadPageFor is true online and false offline.
            if (MenuUtils.isNetworkAvailable(activity.getApplicationContext())) {
                Map<String, String> attributes = new HashMap<String, String>();
                attributes.put("action", MainActivity.getMenuItems(activity).get(position) + " tapped");
                Localytics.tagEvent("Menu view", attributes);
                Log.d("Localytics", "WebView.action: " + MainActivity.getMenuItems(activity).get(position) + " tapped");
                new NotificationTask(activity).execute();

                MainActivity.loadPageFor(activity, position, MainActivity.getWebView(activity), true);

            } else {

                MainActivity.loadPageFor(activity, position, MainActivity.getWebView(activity), false);
            }
        }
    }

    public MenuItemClickListener(MainActivity activity, AccessorTag accessorTag) {
        this(activity);
    }
}
