/*
 * Each constant carries one value read through get(); callers must cast the Object, e.g. to
 * Boolean for CLICK_REQUIRED.
 */
package unnamed;

/**
 * Feature flags with their values.
 */
public enum FeatureFlags {
    CLICK_REQUIRED(Boolean.TRUE);

    private final Object value;

    FeatureFlags(Object value) {
        this.value = value;
    }

    public Object get() {
        return value;
    }
}
