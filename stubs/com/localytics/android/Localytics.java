// Stand-in for the Localytics SDK, which this host does not have: events are logged under the
// tag "Localytics".
package com.localytics.android;

import android.util.Log;

import java.util.Map;

public final class Localytics {

    public static void tagEvent(String event) {
        tagEvent(event, null);
    }

    public static void tagEvent(String event, Map<String, String> attributes) {
        Log.i("Localytics", "event: " + event + (attributes != null ? " " + attributes : ""));
    }
}
