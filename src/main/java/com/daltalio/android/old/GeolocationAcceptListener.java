/*
 * Handles the positive button of the location permission dialog. It saves the grant, which takes
 * effect only if fineLocationSet is already true. It then allows the web origin's geolocation
 * without WebView retaining that choice.
 */
package com.daltalio.android.old;

import android.content.DialogInterface;
import android.webkit.GeolocationPermissions;

class GeolocationAcceptListener implements DialogInterface.OnClickListener {
	final GeolocationChromeClient parent;
	GeolocationAcceptListener(GeolocationChromeClient parent, GeolocationPermissions.Callback callback, String origin) {
		this.callback = callback;
		this.origin = origin;
		this.parent = parent;
	}
	
	private final GeolocationPermissions.Callback callback;
	private final String origin; 

	@Override
	public void onClick(DialogInterface dialog, int which) {
		parent.activity.saveLocationPermission(true);
		callback.invoke(origin, true, false);
		// This must come after saveLocationPermission, which clears the flag.
		this.parent.activity.locationWatchPending = true;
	}
}
