/*
 * Drives the main web view's page lifecycle. It shows the activity's progress bar when a page
 * starts and hides it when the page finishes. When a page start matches one of two payment URLs,
 * it sends an analytics payment-attempt event. It also zooms back out after any scale change, and
 * it passes mailto links to an email intent instead of the web view. The MainActivity is held
 * strongly for the progress bar and tracker, and a second Activity weakly, used only to start the
 * mail intent.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.MailTo;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.lang.ref.WeakReference;

import uk.co.velvazo.R;
import uk.co.velvazo.activity.MainActivity;
import uk.co.velvazo.activity.WMPApplication;

public class BrowserWebViewClient extends WebViewClient {

    /**
     * Strong reference used in every callback for the progress bar, string resources and the
     * analytics tracker.
     */
    final MainActivity activity;

    /**
     * Held weakly so the client does not keep that activity alive; once it has been collected,
     * mailto links fall through to the web view.
     */
    private final WeakReference<Activity> activityRef;

    public BrowserWebViewClient(MainActivity activity, Activity activity2) {
        activityRef = new WeakReference<Activity>(activity2);
        this.activity = activity;
    }

    @Override
    public void onPageFinished(WebView webView, String url) {
        super.onPageFinished(webView, url);
        MainActivity.getProgressBar(activity).setVisibility(View.GONE);
    }

    @Override
    public void onPageStarted(WebView webView, String url, Bitmap bitmap) {
        Log.d("MainActivity", "onPageStarted: URL: " + url);
        // The first URL must match exactly, while the second may appear anywhere in the URL, so
        // any address containing it counts, including deeper pages.
        if ("https://www.bluesnap.com/jsp/buynow.jsp".equals(url)) {
            ((WMPApplication) activity.getApplication())
                    .getTracker(AnalyticsTracker.APP_TRACKER)
                    .send(new AnalyticsEventBuilder()
                            .setCategory(activity.getString(R.string.category_payment_attempt))
                            .setAction(activity.getString(R.string.pay_action_bluesnap))
                            .build());
        } else if (url.contains("https://www.paypal.com/")) {
            ((WMPApplication) activity.getApplication())
                    .getTracker(AnalyticsTracker.APP_TRACKER)
                    .send(new AnalyticsEventBuilder()
                            .setCategory(activity.getString(R.string.category_payment_attempt))
                            .setAction(activity.getString(R.string.pay_action_paypal))
                            .build());
        }
        // Shown on every page start, whether or not an event was sent; onPageFinished hides it
        // again.
        MainActivity.getProgressBar(activity).setVisibility(View.VISIBLE);

        super.onPageStarted(webView, url, bitmap);
    }

    @Override
    public void onScaleChanged(WebView webView, float oldScale, float newScale) {
        Log.d("MainActivity", "onScaleChanged old: " + oldScale + " newscale: " + newScale);
        // Zooms out on every scale change, so a pinch-zoom is pushed back.
        webView.zoomOut();
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView webView, String url) {
        Log.d("MainActivity", "shouldOverrideUrlLoading " + url);

        // Only mailto links are handled here; returning false for everything else lets the web
        // view load the URL itself.
        if (url.startsWith("mailto:")) {
            Activity activity = activityRef.get();
            if (activity != null) {

                MailTo mt = MailTo.parse(url);
                // MailTo splits the link into recipient, subject, body and cc, which are passed on
                // to build the email intent.
                Intent i = MainActivity.createEmailIntentFor(this.activity, activity, mt.getTo(), mt.getSubject(), mt.getBody(), mt.getCc());
                activity.startActivity(i);
                // Reloads the current page after the mail app is launched; returning true stops
                // the web view from loading the mailto URL.
                webView.reload();
                return true;
            }
        }
        return false;
    }
}
