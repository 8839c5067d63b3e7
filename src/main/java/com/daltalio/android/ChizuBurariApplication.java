/*
 * Keeps one lazily created Google Analytics tracker for the app and uses it to send screen views
 * named by the caller.
 */
package com.daltalio.android;

import android.app.Activity;
import android.app.Application;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

/**
 * Class for Application
 * 
 */
public class ChizuBurariApplication extends Application {
    
    Tracker tracker = null;
    
    /**
     * Synchronized so that concurrent first calls create only one tracker. Automatic activity
     * tracking is off, so screens must be reported explicitly.
     */
    public synchronized Tracker getTracker() {
        if (tracker == null) {
            GoogleAnalytics analytics = GoogleAnalytics.getInstance(this);
            tracker = analytics.newTracker(getApplicationContext().getString(StringIds.ga_trackingId));
            tracker.enableExceptionReporting(true);
            tracker.enableAdvertisingIdCollection(true);
            tracker.enableAutoActivityTracking(false);
        }
        return tracker;
    }
    
    /**
     * The name is set on the shared tracker first, so the app-view hit carries it; the name stays
     * set for later hits.
     */
    public void trackScreen(Activity activity, String screenName) {
        getTracker().setScreenName(screenName);
        getTracker().send(new HitBuilders.AppViewBuilder().build());              
    }
}
