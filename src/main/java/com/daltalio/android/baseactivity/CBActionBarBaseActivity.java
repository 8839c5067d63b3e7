/*
 * Base activity for screens with a custom action bar. onCreate applies a Holo light theme with a
 * dark bar and initializes AppEnvironment.DATA, and onStart reports the page when pageKey is set.
 * A subclass calls setupCustomActionBar before setTitle, so that the bar's title and back views
 * exist. The back key and the bar's back button both finish the activity with the same slide
 * transition. A configuration change refreshes actionBarSize and then calls the handleOrientation
 * hook.
 */
package com.daltalio.android.baseactivity;

import android.app.ActionBar;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.daltalio.android.ChizuBurariApplication;
import com.daltalio.android.AnimationIds;
import com.daltalio.android.LayoutIds;
import com.daltalio.android.StringIds;
import com.daltalio.android.ViewIds;
import com.daltalio.android.data.AppEnvironment;
import com.daltalio.android.util.CommonUtils;

public class CBActionBarBaseActivity extends Activity {
	/**
	 * Fallback bar height in dp, used only when the theme has no actionBarSize attribute.
	 */
	final int defaultBarHeight = 48;
	protected String pageKey = "";
	protected int actionBarSize;

	protected boolean handleOrientation(int orientation) {
		return true;
	}

	/**
	 * Shows a modal alert titled with the app name; the OK button has no listener, so it only
	 * dismisses the dialog.
	 */
	public void showMessage(String message) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(getText(StringIds.app_name));
		builder.setMessage(message);
		builder.setPositiveButton("OK", null);
		builder.show();
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		int key = event.getKeyCode();
		// Back key pressed: close the screen with a slide animation
		if (key == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
			finish();
			overridePendingTransition(AnimationIds.animation_slidein_left,
					AnimationIds.animation_slideout_right);
			// Returning true consumes the DOWN event so it is not dispatched further; other keys
			// and other actions go to super.
			return true;
		}
		return super.dispatchKeyEvent(event);
	}

	protected void reportPage() {
		// An empty pageKey, which is the default, skips tracking; subclasses set pageKey before
		// onStart to have the screen reported.
		if (pageKey.length() > 0)
			((ChizuBurariApplication) getApplication()).trackScreen(this, pageKey);
	}

	protected void setupCustomActionBar() {
		ActionBar ab = getActionBar();
		ab.setCustomView(LayoutIds.topbar);
		// show only the custom view
		ab.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);

		// These lookups search the window, which now contains the custom bar view, so they need
		// the setCustomView call above.
		Button button = (Button) findViewById(ViewIds.btn_close);
		button.setVisibility(View.INVISIBLE);
		button = (Button) findViewById(ViewIds.btn_back);
		button.setOnClickListener(new BackButtonListener(this));
	}

	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);

		TypedValue tv = new TypedValue();
		// Resolves the theme's actionBarSize dimension to pixels; when the theme lacks it, 48 dp
		// is converted with CommonUtils.dpToPx instead.
		if (getTheme().resolveAttribute(android.R.attr.actionBarSize, tv, true))
			actionBarSize = TypedValue.complexToDimensionPixelSize(tv.data,
					getResources().getDisplayMetrics());
		else
			actionBarSize = CommonUtils.dpToPx(defaultBarHeight);
		// The hook's boolean result is ignored; subclasses override handleOrientation to react to
		// the new orientation.
		handleOrientation(newConfig.orientation);
	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTheme(android.R.style.Theme_Holo_Light_DarkActionBar);
		AppEnvironment.DATA.init(getApplicationContext());
	}

	protected void onRestart() {
		super.onRestart();
	}

	public void onStart() {
		super.onStart();
		// Reporting runs on every start, so returning to this screen from another one reports it
		// again.
		reportPage();
	}

	public void onStop() {
		super.onStop();
	}

	public void setTitle(CharSequence title) {
		// Writes into the custom bar title view, so it needs setupCustomActionBar to have run
		// first.
		TextView text = (TextView) findViewById(ViewIds.bar_title);
		text.setText(title);
		// Titles wrap to at most two lines, centered at 15sp; Activity.setTitle(int) also lands
		// here through getText.
		text.setSingleLine(false);
		text.setMaxLines(2);
		text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15.0f);
		text.setGravity(Gravity.CENTER);
	}
}
