/*
 * Subclasses supply the scroll view and the direction. onTouch reads the touched view's top at the
 * moment of the touch, then performs the scroll later on the scroll view's queue.
 */
package unnamed;

import android.view.MotionEvent;
import android.view.View;
import android.widget.ScrollView;

/**
 * Scrolls a form, once it is touched, so that the touched field comes to the top, or to the form's
 * bottom. The scroll view is looked up at the touch, since forms attach listeners before they
 * find it.
 */
abstract class FieldScrollListener implements View.OnTouchListener {

    private final boolean toBottom;

    FieldScrollListener(boolean toBottom) {
        this.toBottom = toBottom;
    }

    abstract ScrollView getScrollView();

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        final ScrollView scrollView = getScrollView();
        final int top = v.getTop();
        // Posting makes the scroll run after the current touch event has been handled.
        scrollView.post(new Runnable() {
            @Override
            public void run() {
                if (toBottom) {
                    scrollView.fullScroll(View.FOCUS_DOWN);
                } else {
                    scrollView.smoothScrollTo(0, top);
                }
            }
        });
        // Returning false leaves the event unconsumed, so the view's own touch handling still
        // runs.
        return false;
    }
}
