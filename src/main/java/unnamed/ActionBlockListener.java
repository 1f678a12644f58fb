/*
 * Callback that receives a string when an action is blocked.
 */
package unnamed;

public interface ActionBlockListener {
    void onActionBlocked(String str);
}
