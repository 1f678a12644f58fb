/*
 * Holds one lazily created analytics tracker per AnalyticsTracker key in a map, shared by all
 * activities through getTracker. On startup it registers the Localytics lifecycle callbacks for
 * every activity.
 */
package uk.co.velvazo.activity;

import android.annotation.TargetApi;
import android.app.Application;
import android.os.Build;

import com.localytics.android.LocalyticsActivityLifecycleCallbacks;

import java.util.HashMap;

import uk.co.velvazo.R;

import unnamed.AnalyticsTracker;
import unnamed.AnalyticsManager;
import unnamed.Tracker;

public class WMPApplication extends Application
{
    HashMap<AnalyticsTracker, Tracker> trackers = new HashMap<AnalyticsTracker, Tracker>();

    /**
     * Synchronized so that two threads asking for the same key at once cannot both create a
     * tracker. APP_TRACKER is built from a property id. Every other key is built from the
     * global_tracker XML config, and later calls return the cached instance.
     */
    synchronized public Tracker getTracker(AnalyticsTracker tracker)
    {
        if (!trackers.containsKey(tracker))
        {
            AnalyticsManager instance = AnalyticsManager.getInstance(this);
            Tracker newTracker;

            if (tracker == AnalyticsTracker.APP_TRACKER)
                newTracker = instance.newTracker("UA-XXXXXXXX-X");
            else if (tracker == AnalyticsTracker.GLOBAL_TRACKER)
                newTracker = instance.newTracker(R.xml.global_tracker);
            else
                newTracker = instance.newTracker(R.xml.global_tracker);

            trackers.put(tracker, newTracker);
        }

        return trackers.get(tracker);
    }

    @Override
    @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    public void onCreate()
    {
        super.onCreate();

        registerActivityLifecycleCallbacks(new LocalyticsActivityLifecycleCallbacks(this));
    }
}
