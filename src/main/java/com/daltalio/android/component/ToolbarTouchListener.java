/*
 * Swaps the map button's image between its pressed and released drawables as touches arrive on
 * CBListViewToolbar's map button.
 */
package com.daltalio.android.component;

import android.view.MotionEvent;
import android.view.View;

import com.daltalio.android.DrawableIds;

class ToolbarTouchListener implements View.OnTouchListener {
	final CBListViewToolbar toolbar;

	ToolbarTouchListener(CBListViewToolbar toolbar) {
		this.toolbar = toolbar;
	}

	public boolean onTouch(View view, MotionEvent event) {
		// DOWN and UP swap the pressed and released images; CANCEL releases too.
		if (event.getAction() == MotionEvent.ACTION_DOWN)
			toolbar.mapButton.setImageResource(DrawableIds.nav_btn_eachmap_dwn);
		if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL)
			toolbar.mapButton.setImageResource(DrawableIds.nav_btn_eachmap_up);
		// Returning false leaves the event to the button itself, so its click handling still runs.
		return false;
	}
}
