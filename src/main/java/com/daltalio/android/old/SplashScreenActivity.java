/*
 * Shows the splash layout and, from onCreate, schedules the map launch on a handler.
 */
package com.daltalio.android.old;

import android.os.Bundle;
import android.os.Handler;

import com.daltalio.android.LayoutIds;
import com.daltalio.android.baseactivity.CBBaseActivity;

public class SplashScreenActivity extends CBBaseActivity {
	private final Handler handler = new Handler();

	private void scheduleMapLaunch() {
		// After a 2000 ms delay the runnable runs on the handler's thread. That is the UI thread,
		// because the handler is created with the activity.
		handler.postDelayed(new SplashDelayRunnable(this), 2000);
	}

	@Override
	protected void onDestroy() {
		// A splash left or rotated before the delay ends starts no map.
		handler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(LayoutIds.splash);
		this.scheduleMapLaunch();
	}
}
