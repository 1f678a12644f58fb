/*
 * Shows the policy screen: sets up a custom action bar titled "Our policies", reports a screen
 * view to the shared app tracker, then loads a fixed remote page into the layout's WebView.
 */
package uk.co.velvazo.activity;

import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import uk.co.velvazo.R;

import unnamed.AnalyticsTracker;
import unnamed.MenuUtils;
import unnamed.TrackerParams;
import unnamed.Tracker;

public class PolicyActivity extends ActionBarActivity
{
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        View mCustomView = MenuUtils.setCustomActionBar(this, R.layout.actionbar_layout);

        Tracker tracker = ((WMPApplication) getApplication()).getTracker(AnalyticsTracker.APP_TRACKER);
        tracker.setScreenName(getString(R.string.tp_policies));
        tracker.send(new TrackerParams().build());

        TextView tv_title = (TextView) mCustomView.findViewById(R.id.tv_title);
        tv_title.setText("Our policies");

        // The content view must be set before the WebView lookup below, because findViewById only
        // finds views from the inflated activity_policy layout.
        setContentView(R.layout.activity_policy);

        WebView wv_content = (WebView) findViewById(R.id.wv_content);
        wv_content.loadUrl("https://admin.company.example/app_policies/");
    }
}
