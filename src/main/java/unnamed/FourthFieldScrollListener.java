package unnamed;

import uk.co.velvazo.activity.RegisterActivity;

public class FourthFieldScrollListener extends RegisterFormScrollListener {

    public FourthFieldScrollListener(RegisterActivity activity) {
        super(activity, false);
    }
}
