/*
 * Scrolls the password-recovery scroll view to its bottom when run, reaching the activity through
 * the RecoveryEmailTouchListener that owns it.
 */
package unnamed;

import android.view.View;

import uk.co.velvazo.activity.PasswordRecoveryActivity;

class ScrollToBottomRunnable implements Runnable {

    final RecoveryEmailTouchListener owner;

    ScrollToBottomRunnable(RecoveryEmailTouchListener listener) {
        owner = listener;
    }

    @Override
    public void run() {
        PasswordRecoveryActivity.getScrollView(owner.activity).fullScroll(View.FOCUS_DOWN);
    }
}
