/*
 * Base activity without the custom bar. onCreate initializes AppEnvironment.DATA with the
 * application context, and onStart reports the screen when a subclass has set pageKey.
 * Configuration changes are forwarded to the overridable handleOrientation hook, whose result is
 * ignored.
 */
package com.daltalio.android.baseactivity;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Bundle;

import com.daltalio.android.ChizuBurariApplication;
import com.daltalio.android.data.AppEnvironment;

public class CBBaseActivity extends Activity {
	protected String pageKey = "";

	protected boolean handleOrientation(int orientation) {
		return true;
	}

	protected void reportPage() {
		if (pageKey.length() > 0)
			((ChizuBurariApplication) getApplication()).trackScreen(this, pageKey);
	}

	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		handleOrientation(newConfig.orientation);
	}

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AppEnvironment.DATA.init(getApplicationContext());
	}

	protected void onRestart() {
		super.onRestart();
	}

	public void onStart() {
		super.onStart();
		reportPage();
	}

	public void onStop() {
		super.onStop();
	}
}
