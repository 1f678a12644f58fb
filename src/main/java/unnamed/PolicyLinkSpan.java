/*
 * Makes a span of registration text clickable: a tap sends an analytics policy event and opens
 * PolicyActivity, and the span is drawn underlined.
 */
package unnamed;

import android.content.Intent;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import uk.co.velvazo.R;
import uk.co.velvazo.activity.PolicyActivity;
import uk.co.velvazo.activity.RegisterActivity;
import uk.co.velvazo.activity.WMPApplication;

public class PolicyLinkSpan extends ClickableSpan {

    final RegisterActivity activity;

    public PolicyLinkSpan(RegisterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        ((WMPApplication) activity.getApplication())
                .getTracker(AnalyticsTracker.APP_TRACKER)
                .send(new AnalyticsEventBuilder()
                        .setCategory(activity.getString(R.string.category_policy_attempt))
                        .setAction(activity.getString(R.string.policy_action_sign))
                        .build());
        Intent intent = new Intent(activity, PolicyActivity.class);
        activity.startActivity(intent);
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        // Skips super, so the platform's link colour is not applied and only the underline is
        // added.
        ds.setUnderlineText(true);
    }
}
