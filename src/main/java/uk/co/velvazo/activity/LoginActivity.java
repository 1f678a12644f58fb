/*
 * Runs the login screen. On creation it logs analytics events and warns when there is no network.
 * It then gives the email and password fields touch listeners. When Play Services are available,
 * it loads a stored push registration id, starting RegisterTask if that id is empty. It also jumps
 * straight to MainActivity when the "is_authorized" preference is set. The registration id and the
 * app version code it was saved under are both kept in the private "preferences" file, so an id
 * saved under a different version code is treated as absent. Static methods that take an instance
 * let code holding this activity reach its fields, alerts, checks and id storage.
 */
package uk.co.velvazo.activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.view.Gravity;
import android.view.KeyEvent;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;

import com.localytics.android.Localytics;

import uk.co.velvazo.R;
import unnamed.PlayServicesUtil;
import unnamed.AuthManager;
import unnamed.EmailTouchListener;
import unnamed.PasswordTouchListener;
import unnamed.RegisterClickListener;
import unnamed.ForgotClickListener;
import unnamed.LoginClickListener;
import unnamed.RegisterTask;
import unnamed.AnalyticsTracker;
import unnamed.MenuUtils;
import unnamed.TrackerParams;
import unnamed.Tracker;

public class LoginActivity extends ActionBarActivity {

    public static String EMAIL;
    public static String PASSWORD;

    private final String TAG = "LoginActivity";
    private boolean useTestCredentials = false;
    public static boolean testMode = false;

    private EditText emailField;
    private EditText passwordField;

    private AuthManager authManager;

    public ProgressDialog progressDialog;
    private ScrollView scrollView;

    private int appVersion;
    private String registrationId;

    public String pendingText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_login);

        Localytics.tagEvent("User opens the Application");

        // The screen name is set on the tracker before the hit is sent, so the hit is recorded
        // under that label.
        Tracker tracker = ((WMPApplication) getApplication()).getTracker(AnalyticsTracker.APP_TRACKER);
        tracker.setScreenName(getString(R.string.tracker_label));
        tracker.send(new TrackerParams().build());

        // The returned flag is ignored here. With no network the alert appears, but the rest of
        // setup still runs.
        checkNetwork();

        emailField = (EditText) findViewById(R.id.login_email_field);
        emailField.setCursorVisible(false);
        emailField.setOnTouchListener(new EmailTouchListener(this));

        scrollView = (ScrollView) findViewById(R.id.login_scroll_view);

        passwordField = (EditText) findViewById(R.id.login_password_field);
        passwordField.setTypeface(Typeface.DEFAULT);
        passwordField.setTransformationMethod(new PasswordTransformationMethod());
        passwordField.setOnTouchListener(new PasswordTouchListener(this));

        if (useTestCredentials) {
            emailField.setText("test2@test.test");
            passwordField.setText("123123");
        }

        // When Play Services are unavailable, authManager stays null and the register, login and
        // forgot controls get no click listeners, so only the alert (or the Play Services dialog)
        // is left.
        if (checkPlayServices()) {
            authManager = AuthManager.getInstance(this);
            registrationId = getStoredRegistrationId();

            // getStoredRegistrationId returns "" rather than null for a missing or outdated id, so
            // an empty value here means a new registration is needed.
            if (registrationId.isEmpty()) {
                Log.d(TAG, "Empty");
                new RegisterTask(this).execute();
            }

            final SharedPreferences preferences = getSharedPreferences("preferences", Context.MODE_PRIVATE);
            final boolean isAuthorized = preferences.getBoolean("is_authorized", false);

            // MainActivity is started and this activity finished, so back doesn't return to the
            // login form; the rest of onCreate still runs.
            if (isAuthorized) {
                final Intent intent = new Intent(LoginActivity.this, MainActivity.class);
                startActivity(intent);
                finish();
            }

            TextView regTextBtn = (TextView) findViewById(R.id.login_register_text_button);
            regTextBtn.setOnClickListener(new RegisterClickListener(this));

            Button loginBtn = (Button) findViewById(R.id.login_btn);
            loginBtn.setOnClickListener(new LoginClickListener(this, null));

            TextView forgotBtn = (TextView) findViewById(R.id.login_forgot_text_button);
            forgotBtn.setOnClickListener(new ForgotClickListener(this));
        } else
            showAlert(getResources().getString(R.string.no_play_services_alert));
    }

    /**
     * A status of 0 returns true. Any other status returns false: a recoverable one shows the Play
     * Services error dialog with request code 9000 and keeps the activity open, while an
     * unrecoverable one finishes it.
     */
    private boolean checkPlayServices() {
        final int resultCode = PlayServicesUtil.getAvailabilityStatus(this);

        if (resultCode != 0) {
            if (PlayServicesUtil.isUserRecoverableError(resultCode)) {
                PlayServicesUtil.getErrorDialog(resultCode, this, 9000).show();
            } else {
                finish();
            }
            return false;
        }
        return true;
    }

    /**
     * Returns false after showing the alert. onCreate discards the result, and checkNetworkOf
     * passes it on to callers.
     */
    private boolean checkNetwork() {
        if (!MenuUtils.isNetworkAvailable(getApplicationContext())) {
            showAlert(getResources().getString(R.string.no_network_alert));
            return false;
        }
        return true;
    }

    // The back key is left unhandled; every other key is consumed.
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                return false;
        }
        return true;
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * The message view only exists once show() has built the dialog, which is why the lookup and
     * centring follow show() in the chain.
     */
    private void showAlert(String message) {
        final ContextThemeWrapper contextThemeWrapper = new ContextThemeWrapper(this, R.style.AlertDialogStyle);
        final TextView messageText = (TextView) new AlertDialog.Builder(contextThemeWrapper)
                .setMessage(message).setPositiveButton("OK", null).show()
                .findViewById(android.R.id.message);
        messageText.setGravity(Gravity.CENTER);
    }

    /**
     * An id counts as valid only when its stored version code equals the running one. For example,
     * an id saved under 5 after an update to 6 gives "", which makes onCreate start RegisterTask.
     */
    private String getStoredRegistrationId() {
        final SharedPreferences preferences = getSharedPreferences("preferences", Context.MODE_PRIVATE);
        String registrationId = preferences.getString("registration_id", "");
        if (registrationId.isEmpty()) {
            return "";
        }
        // Integer.MIN_VALUE as the default makes a missing stored version compare unequal to the
        // running version code.
        final int registeredVersion = preferences.getInt("appVersion", Integer.MIN_VALUE);
        // appVersion is filled only on this path, when an id was stored. persistRegistrationId
        // reads it later.
        this.appVersion = getVersionCode();
        if (registeredVersion != this.appVersion) {
            return "";
        }

        Log.d(TAG, "Version wasn't change");
        return registrationId;
    }

    /**
     * The id and its version code are written in one editor, so the pair read back by
     * getStoredRegistrationId stays consistent.
     */
    private void persistRegistrationId(String regId) {
        final SharedPreferences prefs = getSharedPreferences("preferences", Context.MODE_PRIVATE);
        final SharedPreferences.Editor editor = prefs.edit();
        editor.putString("registration_id", regId);
        // appVersion is still 0 when no id was stored at startup, because getStoredRegistrationId
        // returned before setting it. In that case the version code is read afresh.
        if (appVersion != 0)
            editor.putInt("appVersion", appVersion);
        else
            editor.putInt("appVersion", getVersionCode());
        editor.apply();
    }

    /**
     * Looks up this app's own package. The checked NameNotFoundException is rethrown unchecked, so
     * callers get an int or an exception, never a sentinel.
     */
    private int getVersionCode() {
        try {
            final PackageInfo packageInfo = this.getApplicationContext().getPackageManager().getPackageInfo(this.getPackageName(), 0);
            return packageInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            throw new RuntimeException("Could not get package name: " + e);
        }
    }

    //<editor-fold desc="Properties">
    public static EditText getEmailField(LoginActivity instance) {
        return instance.emailField;
    }

    public static EditText getPasswordField(LoginActivity instance) {
        return instance.passwordField;
    }

    public static String getRegistrationIdOf(LoginActivity instance) {
        return instance.registrationId;
    }

    public static AuthManager getAuthManager(LoginActivity instance) {
        return instance.authManager;
    }

    public static ScrollView getScrollView(LoginActivity instance) {
        return instance.scrollView;
    }
    //</editor-fold>

    //<editor-fold desc="Public methods">
    public static void showMessage(LoginActivity instance, String message) {
        // Alerts go through showAlert, so they get the same AlertDialogStyle theme and centred
        // text as the network and Play Services warnings.
        instance.showAlert(message);
    }

    public static void storeRegistrationId(LoginActivity instance, String regId) {
        // Storing through here writes the id and a version code together, so the next launch
        // accepts it until the app's version code changes.
        instance.persistRegistrationId(regId);
    }

    public static boolean checkNetworkOf(LoginActivity instance) {
        return instance.checkNetwork();
    }

    public static boolean checkPlayServicesOf(LoginActivity instance) {
        return instance.checkPlayServices();
    }
    //</editor-fold>

    //<editor-fold desc="Setters">
    public static AuthManager setAuthManager(LoginActivity instance, AuthManager manager) {
        // Each setter assigns the field and returns the value just stored.
        instance.authManager = manager;
        return instance.authManager;
    }

    public static String setRegistrationId(LoginActivity instance, String value) {
        instance.registrationId = value;
        return instance.registrationId;
    }
    //</editor-fold>
}
