// Stand-in for Google Analytics (GoogleAnalytics), which this host does not have: it hands out
// trackers that log their hits.
package unnamed;

import android.content.Context;
import android.content.res.XmlResourceParser;
import android.util.Log;

import org.xmlpull.v1.XmlPullParser;

public final class AnalyticsManager {

    private static AnalyticsManager instance;

    private final Context context;

    private AnalyticsManager(Context context) {
        this.context = context;
    }

    public static synchronized AnalyticsManager getInstance(Context context) {
        if (instance == null) {
            instance = new AnalyticsManager(context.getApplicationContext());
        }
        return instance;
    }

    public Tracker newTracker(String trackingId) {
        return new Tracker(trackingId);
    }

    /** Reads the tracking id from the ga_trackingId string of a tracker configuration file. */
    public Tracker newTracker(int configResId) {
        // Only ga_trackingId is read, and other settings in the file, such as automatic activity
        // tracking, are ignored, unlike Google Analytics.
        String trackingId = null;
        try {
            XmlResourceParser parser = context.getResources().getXml(configResId);
            for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                if (event == XmlPullParser.START_TAG && "ga_trackingId".equals(parser.getAttributeValue(null, "name"))) {
                    trackingId = parser.nextText();
                }
            }
        } catch (Exception e) {
            Log.e("AnalyticsManager", "Cannot read tracker configuration", e);
        }
        return new Tracker(trackingId);
    }
}
