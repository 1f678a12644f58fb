/*
 * Shared base for the tests that talk to the server: before each test it starts a BackendServer on
 * a port picked by the system and stores its address as "base_url", and after each test it stops
 * the server. It also supplies helpers for the app's preference file, for draining the main looper
 * and for reading the latest alert.
 */
package uk.co.velvazo;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import backend.BackendServer;

/**
 * Runs the app against the backend stand-in on a free port, which "base_url" points at. Tasks run
 * their background work at once, and their results arrive when the main looper idles.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class BackendTest {

    /**
     * A fresh server per test, so users added in one test never leak into another.
     */
    protected BackendServer backend;

    @Before
    public void startBackend() throws Exception {
        // Port 0 lets the system choose a free port; start returns the port actually bound.
        backend = new BackendServer(0);
        // Written to the same "preferences" file the app reads, so app requests reach this server.
        prefs().edit().putString("base_url", "http://127.0.0.1:" + backend.start() + "/").commit();
        // Running the executor inline keeps each task's background work on the calling thread.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    @After
    public void stopBackend() {
        backend.stop();
    }

    /**
     * The file the app uses for credentials, flags and the base URL, so tests can seed it and
     * check it.
     */
    protected static SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("preferences", Context.MODE_PRIVATE);
    }

    protected static void idle() {
        // Runs everything queued on the main looper, which includes task results and posted UI
        // work.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The message of the latest alert, or null when none is showing. */
    protected static String alertMessage() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // A dismissed dialog counts as none, so an alert that was already closed is not read
        // again.
        return dialog == null || !dialog.isShowing() ? null
                : ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }
}
