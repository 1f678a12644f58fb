package unnamed;

import uk.co.velvazo.activity.RegisterActivity;

public class ScrollToBottomListener extends RegisterFormScrollListener {

    public ScrollToBottomListener(RegisterActivity activity) {
        super(activity, true);
    }
}
