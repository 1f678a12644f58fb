package unnamed;

import uk.co.velvazo.activity.RegisterActivity;

public class ScrollToBottomSecondListener extends RegisterFormScrollListener {

    public ScrollToBottomSecondListener(RegisterActivity activity) {
        super(activity, true);
    }
}
