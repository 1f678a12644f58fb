/*
 * Gates an action on an earlier click. isAllowed passes when no click is required or markClicked
 * has run. Callers report refusals through notifyBlocked, which logs and informs any listener.
 */
package unnamed;

@MarkerAnnotation
public class ClickVerifier {
    private ActionBlockListener listener;
    private boolean clicked;
    private boolean clickRequired;

    public ClickVerifier() {
        // The flag's value is cast to Boolean, so the flag must hold one.
        this.clickRequired = ((Boolean) FeatureFlags.CLICK_REQUIRED.get()).booleanValue();
    }

    public ClickVerifier(boolean clickRequired) {
        this.clickRequired = clickRequired;
    }

    public void notifyBlocked(String str) {
        DebugLog.log("Action was blocked because no click was detected.");
        if (this.listener != null) {
            this.listener.onActionBlocked(str);
        }
    }

    public void setListener(ActionBlockListener listener) {
        this.listener = listener;
    }

    public boolean isAllowed() {
        // Nothing here resets clicked, so after one click every later check passes.
        return !this.clickRequired || this.clicked;
    }

    public void markClicked() {
        this.clicked = true;
    }
}
