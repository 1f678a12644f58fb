// Stand-in for Google Analytics' event hit builder.
package unnamed;

import java.util.HashMap;
import java.util.Map;

public class AnalyticsEventBuilder {

    private final Map<String, String> params = new HashMap<String, String>();

    public AnalyticsEventBuilder() {
        params.put("type", "event");
    }

    public AnalyticsEventBuilder setCategory(String category) {
        params.put("category", category);
        return this;
    }

    public AnalyticsEventBuilder setAction(String action) {
        params.put("action", action);
        return this;
    }

    public Map<String, String> build() {
        // Hands back its own map, so later setters change maps already built; Google Analytics'
        // build() returns a fresh copy.
        return params;
    }
}
