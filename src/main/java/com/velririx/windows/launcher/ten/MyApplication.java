/*
 * Keeps one app-wide analytics tracker, built lazily from the tracking id resource; the method is
 * synchronized so concurrent first calls still share one tracker.
 */
package com.velririx.windows.launcher.ten;

import android.app.Application;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;
import com.real.launcher.wp.ten.two.R;

public class MyApplication extends Application {
    private Tracker mTracker;

    /**
     * The one analytics tracker of the app, made on first use.
     */
    synchronized public Tracker getDefaultTracker() {
        if (mTracker == null) {
            mTracker = GoogleAnalytics.getInstance(this).newTracker(getString(R.string.ga_tracking_id));
        }
        return mTracker;
    }
}
