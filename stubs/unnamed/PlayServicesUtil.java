// Stand-in for Google Play services' availability check (GooglePlayServicesUtil), which this host
// does not have. It reports the services as available unless a test sets another status.
package unnamed;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;

public final class PlayServicesUtil {

    /** 0 means available; 1 (missing), 2 (update required) and 3 (disabled) the user can fix. */
    public static int availabilityStatus = 0;

    public static int getAvailabilityStatus(Context context) {
        return availabilityStatus;
    }

    public static boolean isUserRecoverableError(int status) {
        return status == 1 || status == 2 || status == 3;
    }

    public static Dialog getErrorDialog(int status, Activity activity, int requestCode) {
        // Ignores requestCode and offers no fix, unlike Play services' dialog, which does.
        return new AlertDialog.Builder(activity)
                .setMessage("Google Play services are unavailable (status " + status + ").")
                .create();
    }
}
