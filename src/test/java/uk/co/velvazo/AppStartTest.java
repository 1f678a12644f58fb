/*
 * Starts the app the way the launcher would and checks the first screen in its normal, offline and
 * no-Play-Services cases. launch resolves the launch intent from the package manager, builds that
 * activity through its full lifecycle and casts it to LoginActivity, so the launcher has to name
 * that screen. logged searches Robolectric's captured log by tag, and other test classes reuse
 * both helpers.
 */
package uk.co.velvazo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import uk.co.velvazo.activity.LoginActivity;
import uk.co.velvazo.activity.WMPApplication;
import unnamed.AnalyticsTracker;
import unnamed.PlayServicesUtil;

/** The manifest's launcher brings up LoginActivity under WMPApplication. */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    /**
     * The availability status is static and would otherwise carry over from one test into the
     * next.
     */
    @After
    public void restorePlayServices() {
        PlayServicesUtil.availabilityStatus = 0;
    }

    /**
     * Going through the launch intent proves that the manifest points at LoginActivity; a
     * different launcher activity makes the cast throw.
     */
    static LoginActivity launch() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Class<? extends Activity> type = Class.forName(launcher.getComponent().getClassName()).asSubclass(Activity.class);
        // setup drives the activity through create, start and resume, so every start-up check has
        // already run when it returns.
        return (LoginActivity) Robolectric.buildActivity(type, launcher).setup().get();
    }

    @Test
    public void launcherOpensLoginScreenWithTrackerAndLocalytics() throws Exception {
        LoginActivity activity = launch();

        WMPApplication app = (WMPApplication) activity.getApplication();
        // Two lookups return the same object, so the tracker is created once and then reused.
        assertSame(app.getTracker(AnalyticsTracker.APP_TRACKER), app.getTracker(AnalyticsTracker.APP_TRACKER));
        assertTrue(logged("Tracker", "screen=Login screen"));
        assertTrue(logged("Localytics", "session open: LoginActivity"));
        // No dialog appears when services and network are both available.
        assertNull(ShadowDialog.getLatestDialog());
        assertTrue(activity.findViewById(R.id.login_btn).hasOnClickListeners());
    }

    @Test
    public void offlineStartShowsTheNoNetworkAlert() throws Exception {
        ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network is how the app is made to see itself as offline.
        shadowOf(manager).setActiveNetworkInfo(null);

        launch();

        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.no_network_alert), BackendTest.alertMessage());
    }

    @Test
    public void missingPlayServicesShowTheErrorDialogAndAttachNoButtons() throws Exception {
        // Any non-zero status makes the app treat Play Services as unavailable for this test only;
        // the @After method restores it.
        PlayServicesUtil.availabilityStatus = 1;

        LoginActivity activity = launch();

        assertTrue(ShadowDialog.getShownDialogs().size() >= 1);
        // The error dialog path returns before the click listener is attached.
        assertTrue(!activity.findViewById(R.id.login_btn).hasOnClickListeners());
    }

    /**
     * A substring match over every message logged under the tag; false when that tag logged
     * nothing.
     */
    static boolean logged(String tag, String text) {
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            if (item.msg.contains(text)) {
                return true;
            }
        }
        return false;
    }
}
