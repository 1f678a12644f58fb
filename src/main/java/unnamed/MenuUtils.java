/*
 * Stateless static helpers used by the screens for connectivity, alerts and the action bar.
 * Nothing here keeps state between calls, so they can be called in any order. setCustomActionBar
 * needs an activity whose support action bar exists.
 */
package unnamed;

import android.app.AlertDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.view.ContextThemeWrapper;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import uk.co.velvazo.R;

public final class MenuUtils {

    /**
     * Minutes east of GMT from an RFC 822 offset: "+0530" gives 330, "-0800" gives -480.
     */
    public static int parseGmtOffset(String offset) {
        // Needs at least five characters with the sign first: characters 1-2 are hours and 3-4 are
        // minutes. For example, "-0945" gives 9*60+45 = 585, negated to -585. Any first character
        // other than '-' counts as positive, and a shorter or non-numeric string throws.
        int minutes = Integer.parseInt(offset.substring(1, 3)) * 60 + Integer.parseInt(offset.substring(3, 5));
        return offset.charAt(0) == '-' ? -minutes : minutes;
    }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // getActiveNetworkInfo returns null when there is no network, which counts as offline. A
        // network that exists but is not yet connected also counts as offline.
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * Shows the message in an alert with an OK button, its text centred.
     */
    public static void showCentredAlert(Context context, int theme, String message) {
        AlertDialog dialog = new AlertDialog.Builder(new ContextThemeWrapper(context, theme))
                .setMessage(message)
                .setPositiveButton("OK", null)
                .show();
        // The message view exists only after show().
        ((TextView) dialog.findViewById(android.R.id.message)).setGravity(Gravity.CENTER);
    }

    /**
     * Puts the layout, inflated, in place of the action bar's title, up arrow and home button,
     * on the action bar background, and returns it.
     */
    public static View setCustomActionBar(ActionBarActivity activity, int layout) {
        // Requires a theme that provides an action bar; getSupportActionBar returns null
        // otherwise.
        ActionBar mActionBar = activity.getSupportActionBar();
        // Inflated with no parent, so the layout's root layout parameters are not applied.
        View mCustomView = activity.getLayoutInflater().inflate(layout, null);
        mActionBar.setDisplayShowTitleEnabled(false);
        mActionBar.setDisplayHomeAsUpEnabled(false);
        mActionBar.setHomeButtonEnabled(false);
        mActionBar.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.actionbar_background));
        mActionBar.setCustomView(mCustomView);
        mActionBar.setDisplayShowCustomEnabled(true);
        // Zero elevation removes the action bar's shadow.
        mActionBar.setElevation(0f);
        return mCustomView;
    }
}
