/*
 * Answers the map page's geolocation permission requests from the activity's stored choice. With
 * no stored choice it shows a dialog, whose listeners answer the request and save the answer. A
 * stored refusal denies the request and a stored grant allows it; WebView retains neither answer.
 */
package com.daltalio.android.old;

import android.app.AlertDialog;
import android.webkit.GeolocationPermissions;
import android.webkit.WebChromeClient;

import com.daltalio.android.StringIds;

class GeolocationChromeClient extends WebChromeClient  {
	final MapActivity activity;
	
	GeolocationChromeClient(MapActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onGeolocationPermissionsShowPrompt(
			String origin,
			GeolocationPermissions.Callback callback) {
		// There are three cases of (locationAllowed, fineLocationSet). (false,false) asks the
		// user. (false,true) denies. Any case with locationAllowed true allows, even when
		// fineLocationSet is false.
		if (!this.activity.locationAllowed && !this.activity.fineLocationSet ) {
			GeolocationAcceptListener acceptListener 
				= new GeolocationAcceptListener(this, callback, origin);
			GeolocationDenyListener denyListener 
				= new GeolocationDenyListener(this, callback, origin);
			new AlertDialog.Builder(this.activity)
			.setTitle(StringIds.dialog_title_for_access_fine_location_enable)
			.setMessage(StringIds.dialog_message_for_access_fine_location_enable)
			.setPositiveButton(StringIds.dialog_positive_label_for_access_fine_location_enable, acceptListener)
			.setNegativeButton(StringIds.dialog_negative_label_for_access_fine_location_enable, denyListener)
			.setOnCancelListener(denyListener)
			.show();			
		} else if(!this.activity.locationAllowed && this.activity.fineLocationSet) {
		    // A saved refusal is answered at once and cancels any pending watch.
		    callback.invoke(origin, false, false);
            this.activity.locationWatchPending = false;
		} else {
			// A saved grant is answered at once and marks a location watch as pending.
			callback.invoke(origin, true, false);
			this.activity.locationWatchPending = true;
		}
		// Marks the choice as made straight away, so the dialog's answer can be saved and an open
		// dialog is not asked again; it is stored once the answer is saved.
		this.activity.fineLocationSet = true;
	}
}
