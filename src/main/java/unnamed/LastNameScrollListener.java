/*
 * Register-form touch listener that scrolls its field to the top of the form.
 */
package unnamed;

import uk.co.velvazo.activity.RegisterActivity;

public class LastNameScrollListener extends RegisterFormScrollListener {

    public LastNameScrollListener(RegisterActivity activity) {
        super(activity, false);
    }
}
