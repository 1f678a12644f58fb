/*
 * Register-form touch listener that scrolls the touched field up to the top.
 */
package unnamed;

import uk.co.velvazo.activity.RegisterActivity;

public class PasswordScrollListener extends RegisterFormScrollListener {

    public PasswordScrollListener(RegisterActivity activity) {
        super(activity, false);
    }
}
