/*
 * Stand-in for the analytics tracker of Google Play services: it stamps each hit with its
 * tracking id and the screen name it holds, keeps it in hits and logs it. It sends nothing.
 */
package com.google.android.gms.analytics;

import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Tracker {

	/** Every hit sent, oldest first. */
	public final List<Map<String, String>> hits = new ArrayList<Map<String, String>>();
	private final String trackingId;
	private String screenName = null;

	Tracker(String trackingId) {
		this.trackingId = trackingId;
	}

	/** Nothing is collected here, so the reporting switches change nothing. */
	public void enableExceptionReporting(boolean enable) {
	}

	public void enableAdvertisingIdCollection(boolean enable) {
	}

	/**
	 * Empty here. When enabled, the real tracker reports each started activity as a screen.
	 */
	public void enableAutoActivityTracking(boolean enable) {
	}

	public void setScreenName(String screenName) {
		this.screenName = screenName;
	}

	public void send(Map<String, String> params) {
		Map<String, String> hit = new HashMap<String, String>(params);
		hit.put("&tid", trackingId);
		if (screenName != null) {
			hit.put("&cd", screenName);
		}
		hits.add(hit);
		Log.i("Analytics", hit.toString());
	}
}
