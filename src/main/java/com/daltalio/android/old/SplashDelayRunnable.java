/*
 * Runs after the splash delay: it starts the map activity, then finishes the splash so that back
 * does not return to it.
 */
package com.daltalio.android.old;

import android.content.Intent;

class SplashDelayRunnable implements Runnable {
	final SplashScreenActivity activity;
	
	SplashDelayRunnable(SplashScreenActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void run() {
		Intent mapIntent = new Intent(activity.getApplication(), MapActivity.class);
		activity.startActivity(mapIntent);
		activity.finish();
		
	}
}
