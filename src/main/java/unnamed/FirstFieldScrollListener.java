package unnamed;

import uk.co.velvazo.activity.RegisterActivity;

public class FirstFieldScrollListener extends RegisterFormScrollListener {

    public FirstFieldScrollListener(RegisterActivity activity) {
        super(activity, false);
    }
}
