/*
 * Keeps a process-wide singleton that lazily builds one Google Analytics tracker per Target, each
 * using the tracking id from resources. Every access is synchronized, so a target's tracker is
 * created only once even when several threads ask.
 */
package lorvano.santiagobus.model;

import lorvano.santiagobus.R;

import android.content.Context;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;

import java.util.HashMap;
import java.util.Map;

/**
 * Holds one analytics tracker per target. initialize must run once, from the application, before getInstance.
 */
public final class AnalyticsTrackers {

    public enum Target {
        APP
    }

    private static AnalyticsTrackers sInstance;
    private final Map<Target, Tracker> mTrackers = new HashMap<>();
    private final Context mContext;

    private AnalyticsTrackers(Context context) {
        // Holding the application context means the singleton never keeps an activity alive.
        mContext = context.getApplicationContext();
    }

    public static synchronized void initialize(Context context) {
        // Calling initialize again replaces the instance and drops its cached trackers.
        sInstance = new AnalyticsTrackers(context);
    }

    public static synchronized AnalyticsTrackers getInstance() {
        if (sInstance == null) {
            throw new IllegalStateException("Call initialize() before getInstance()");
        }
        return sInstance;
    }

    public synchronized Tracker get(Target target) {
        // The first request for a target creates its tracker; later requests reuse it.
        if (!mTrackers.containsKey(target)) {
            mTrackers.put(target, GoogleAnalytics.getInstance(mContext).newTracker(mContext.getString(R.string.ga_trackingId)));
        }
        return mTrackers.get(target);
    }
}
