package unnamed;

import uk.co.velvazo.activity.RegisterActivity;

public class SecondFieldScrollListener extends RegisterFormScrollListener {

    public SecondFieldScrollListener(RegisterActivity activity) {
        super(activity, false);
    }
}
