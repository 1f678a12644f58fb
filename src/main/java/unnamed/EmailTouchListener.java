/*
 * Login-form touch listener. It makes the touched EditText's cursor visible, then lets
 * FieldScrollListener scroll LoginActivity's scroll view so that the field sits at the top. It
 * must be attached only to EditText views, or the cast fails.
 */
package unnamed;

import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ScrollView;

import uk.co.velvazo.activity.LoginActivity;

/**
 * Shows the cursor of the touched login field, which starts hidden, and scrolls it into view.
 */
public class EmailTouchListener extends FieldScrollListener {

    final LoginActivity activity;

    public EmailTouchListener(LoginActivity activity) {
        super(false);
        this.activity = activity;
    }

    @Override
    ScrollView getScrollView() {
        return LoginActivity.getScrollView(activity);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        ((EditText) v).setCursorVisible(true);
        // The parent returns false, so the EditText still handles the touch itself.
        return super.onTouch(v, event);
    }
}
