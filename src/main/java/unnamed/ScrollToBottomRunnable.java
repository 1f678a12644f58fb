package unnamed;

import uk.co.velvazo.activity.PasswordRecoveryActivity;

class ScrollToBottomRunnable implements Runnable {

    final PasswordFieldTouchListener owner;

    ScrollToBottomRunnable(PasswordFieldTouchListener listener) {
        owner = listener;
    }

    @Override
    public void run() {
        PasswordRecoveryActivity.getScrollView(owner.activity).fullScroll(130);
    }
}
