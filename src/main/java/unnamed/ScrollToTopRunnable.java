/*
 * Smoothly scrolls the registration scroll view to the first-name field's top edge;
 * ScrollTouchListener posts it.
 */
package unnamed;

import uk.co.velvazo.activity.RegisterActivity;

class ScrollToTopRunnable implements Runnable {

    final ScrollTouchListener owner;

    ScrollToTopRunnable(ScrollTouchListener listener) {
        owner = listener;
    }

    @Override
    public void run() {
        RegisterActivity.getScrollView(owner.activity).smoothScrollTo(0, RegisterActivity.getFirstNameField(owner.activity).getTop());
    }
}
