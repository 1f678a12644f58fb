/*
 * Screen for requesting a password reset. onCreate sets a custom action bar titled "Password
 * recovery" and reports the screen to the app tracker. It then attaches the e-mail field's touch
 * listener and RecoverButtonClickListener. The listeners reach the e-mail field and scroll view
 * through the static getters, and checkInternetFor lets them stop before sending when the device
 * is offline. progressDialog is public and is never set in this class.
 */
package uk.co.velvazo.activity;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;

import uk.co.velvazo.R;

import unnamed.AnalyticsTracker;
import unnamed.MenuUtils;
import unnamed.RecoveryEmailTouchListener;
import unnamed.RecoverButtonClickListener;
import unnamed.Tracker;
import unnamed.TrackerParams;

/**
 * Asks for the account's e-mail; RecoverButtonClickListener sends the recovery request.
 */
public class PasswordRecoveryActivity extends ActionBarActivity
{
    public ProgressDialog progressDialog;
    private ScrollView scrollView;
    private EditText emailField;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        View mCustomView = MenuUtils.setCustomActionBar(this, R.layout.actionbar_layout);

        TextView tv_title = (TextView) mCustomView.findViewById(R.id.tv_title);
        tv_title.setText("Password recovery");

        setContentView(R.layout.activity_password_recovery);

        // The screen name comes from tp_password_recovery, and one screen hit is sent on each
        // onCreate, so a recreated activity reports again.
        Tracker tracker = ((WMPApplication) getApplication()).getTracker(AnalyticsTracker.APP_TRACKER);
        tracker.setScreenName(getString(R.string.tp_password_recovery));
        tracker.send(new TrackerParams().build());

        scrollView = (ScrollView) findViewById(R.id.recovery_scroll_view);
        emailField = (EditText) findViewById(R.id.recovery_email_field);
        // The listeners read the field and the scroll view through the getters when touched, so
        // both must already be assigned here before any touch arrives.
        emailField.setOnTouchListener(new RecoveryEmailTouchListener(this));
        findViewById(R.id.recover_button).setOnClickListener(new RecoverButtonClickListener(this, null));
    }

    public static EditText getEmailField(PasswordRecoveryActivity instance)
    {
        return instance.emailField;
    }

    public static ScrollView getScrollView(PasswordRecoveryActivity instance)
    {
        return instance.scrollView;
    }

    /** False, with the no-network alert, when offline. */
    public static boolean checkInternetFor(PasswordRecoveryActivity instance)
    {
        // The connectivity check uses the application context, while the alert is shown on the
        // activity itself, which supplies the window for the dialog.
        if (!MenuUtils.isNetworkAvailable(instance.getApplicationContext()))
        {
            showDialogFor(instance, instance.getString(R.string.no_network_alert));
            return false;
        }
        return true;
    }

    public static void showDialogFor(PasswordRecoveryActivity instance, String message)
    {
        MenuUtils.showCentredAlert(instance, R.style.AlertDialogStyle, message);
    }
}
