/*
 * Keys for WMPApplication's getTracker; PasswordRecoveryActivity asks for APP_TRACKER.
 */
package unnamed;

/**
 * The kinds of tracker that WMPApplication hands out, one tracker each.
 */
public enum AnalyticsTracker {
    APP_TRACKER,
    GLOBAL_TRACKER
}
