/*
 * Scrolls the registration form to the first-name field on every touch of the view it is attached
 * to.
 */
package unnamed;

import android.view.MotionEvent;
import android.view.View;

import uk.co.velvazo.activity.RegisterActivity;

public class ScrollTouchListener implements View.OnTouchListener {

    final RegisterActivity activity;

    public ScrollTouchListener(RegisterActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Posting defers the scroll to the view's queue, and returning false lets the touch still
        // reach the view.
        RegisterActivity.getScrollView(activity).post(new ScrollToTopRunnable(this));
        return false;
    }
}
