/*
 * Register-form touch listener that scrolls the touched field to the top (toBottom false).
 */
package unnamed;

import uk.co.velvazo.activity.RegisterActivity;

public class ConfirmPasswordScrollListener extends RegisterFormScrollListener {

    public ConfirmPasswordScrollListener(RegisterActivity activity) {
        super(activity, false);
    }
}
