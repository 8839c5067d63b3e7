/*
 * Registered as the page's "Android" object; it exposes no methods and only holds its activity.
 */
package com.daltalio.android.old;

class MapActivityJsBridge {
	final MapActivity activity;
	MapActivityJsBridge(MapActivity activity) {
		this.activity = activity;
	}
}
