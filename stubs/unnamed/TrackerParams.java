// Stand-in for Google Analytics' screen view hit builder.
package unnamed;

import java.util.HashMap;
import java.util.Map;

public class TrackerParams {

    public Map<String, String> build() {
        Map<String, String> params = new HashMap<String, String>();
        // Google Analytics keys the hit type as &t, not type.
        params.put("type", "screenview");
        return params;
    }
}
