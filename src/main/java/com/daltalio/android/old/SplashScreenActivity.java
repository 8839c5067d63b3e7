package com.daltalio.android.old;

import android.os.Bundle;
import android.os.Handler;

import com.daltalio.android.LayoutIds;
import com.daltalio.android.baseactivity.CBBaseActivity;

/**
 * Shows the splash layout, then moves on to the map after a delay.
 */
public class SplashScreenActivity extends CBBaseActivity {

	private void scheduleMapLaunch() {
		// Waits 2000 ms, that is 2 seconds, before starting the map.
		new Handler().postDelayed(new SplashDelayRunnable(this), 2000);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(LayoutIds.splash);
		this.scheduleMapLaunch();
	}
}
