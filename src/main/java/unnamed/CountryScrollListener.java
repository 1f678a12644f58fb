/*
 * Register-form touch listener that scrolls the whole form to its bottom (toBottom true).
 */
package unnamed;

import uk.co.velvazo.activity.RegisterActivity;

public class CountryScrollListener extends RegisterFormScrollListener {

    public CountryScrollListener(RegisterActivity activity) {
        super(activity, true);
    }
}
