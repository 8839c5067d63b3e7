/*
 * Stand-in for the analytics tracker of Google Play services: it stamps each hit with its
 * tracking id and the screen name it holds, keeps it in hits and logs it.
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
	private final Map<String, String> settings = new HashMap<String, String>();

	Tracker(String trackingId) {
		settings.put("&tid", trackingId);
	}

	public void enableExceptionReporting(boolean enable) {
		settings.put("&exception", String.valueOf(enable));
	}

	public void enableAdvertisingIdCollection(boolean enable) {
		settings.put("&adid", String.valueOf(enable));
	}

	public void enableAutoActivityTracking(boolean enable) {
		settings.put("&auto", String.valueOf(enable));
	}

	public void setScreenName(String screenName) {
		settings.put("&cd", screenName);
	}

	public void send(Map<String, String> params) {
		Map<String, String> hit = new HashMap<String, String>();
		hit.put("&tid", settings.get("&tid"));
		if (settings.containsKey("&cd")) {
			hit.put("&cd", settings.get("&cd"));
		}
		hit.putAll(params);
		hits.add(hit);
		Log.i("Analytics", hit.toString());
	}
}
