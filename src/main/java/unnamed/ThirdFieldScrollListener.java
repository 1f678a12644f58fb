package unnamed;

import uk.co.velvazo.activity.RegisterActivity;

public class ThirdFieldScrollListener extends RegisterFormScrollListener {

    public ThirdFieldScrollListener(RegisterActivity activity) {
        super(activity, false);
    }
}
