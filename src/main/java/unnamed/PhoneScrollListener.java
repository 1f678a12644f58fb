/*
 * Register-form touch listener that scrolls the form to its bottom on touch.
 */
package unnamed;

import uk.co.velvazo.activity.RegisterActivity;

public class PhoneScrollListener extends RegisterFormScrollListener {

    public PhoneScrollListener(RegisterActivity activity) {
        super(activity, true);
    }
}
