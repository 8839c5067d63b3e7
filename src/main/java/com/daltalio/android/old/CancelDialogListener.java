/*
 * Serves as the exit dialog's negative button. It does nothing, so the dialog just closes and the
 * activity stays open.
 */
package com.daltalio.android.old;

import android.content.DialogInterface;

class CancelDialogListener implements DialogInterface.OnClickListener {
	
	final MapActivity activity;
	CancelDialogListener(MapActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
	}	
}
