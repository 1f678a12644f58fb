/*
 * Same behaviour as EmailTouchListener, for another login field.
 */
package unnamed;

import uk.co.velvazo.activity.LoginActivity;

public class PasswordTouchListener extends EmailTouchListener {

    public PasswordTouchListener(LoginActivity activity) {
        super(activity);
    }
}
