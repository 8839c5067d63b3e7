/*
 * Finishes the map activity when the exit dialog's positive button is pressed, after back is
 * pressed with no web history.
 */
package com.daltalio.android.old;

import android.content.DialogInterface;

class ExitConfirmListener implements DialogInterface.OnClickListener {

	final MapActivity activity;
	ExitConfirmListener(MapActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.finish();			
	}

	
}
