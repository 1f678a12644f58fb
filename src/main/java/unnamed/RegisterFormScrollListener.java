/*
 * Base class for the register form's listeners. It binds FieldScrollListener to RegisterActivity's
 * scroll view, which is looked up on each touch, so subclasses only choose the direction.
 */
package unnamed;

import android.widget.ScrollView;

import uk.co.velvazo.activity.RegisterActivity;

class RegisterFormScrollListener extends FieldScrollListener {

    final RegisterActivity activity;

    RegisterFormScrollListener(RegisterActivity activity, boolean toBottom) {
        super(toBottom);
        this.activity = activity;
    }

    @Override
    ScrollView getScrollView() {
        return RegisterActivity.getScrollView(activity);
    }
}
