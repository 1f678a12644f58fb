/*
 * Register-form touch listener that brings the touched field to the top of the form.
 */
package unnamed;

import uk.co.velvazo.activity.RegisterActivity;

public class EmailScrollListener extends RegisterFormScrollListener {

    public EmailScrollListener(RegisterActivity activity) {
        super(activity, false);
    }
}
