package com.daltalio.android.old;

import android.content.DialogInterface;
import android.webkit.GeolocationPermissions;

/**
 * Refusing saves the choice and denies the pending web request; dismissing the dialog denies it
 * and leaves the choice to be asked again.
 */
class GeolocationDenyListener implements DialogInterface.OnClickListener, DialogInterface.OnCancelListener {
	final GeolocationChromeClient parent;
	GeolocationDenyListener(GeolocationChromeClient parent, GeolocationPermissions.Callback callback, String origin) {
		this.callback = callback;
		this.origin = origin;
		this.parent = parent;
	}
	
	private final GeolocationPermissions.Callback callback;
	private final String origin; 

	@Override
	public void onClick(DialogInterface dialog, int which)	{
		// The grant is not retained, so the saved preference decides later prompts.
		parent.activity.saveLocationPermission(false);
		callback.invoke(origin, false, false);
		parent.activity.locationWatchPending = false;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		parent.activity.fineLocationSet = false;
		callback.invoke(origin, false, false);
	}
}
