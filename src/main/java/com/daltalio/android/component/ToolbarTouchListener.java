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
		// Action 0 is DOWN and 1 is UP, which swap the pressed and released images; CANCEL
		// releases too.
		if (event.getAction() == 0)
			toolbar.mapButton.setImageResource(DrawableIds.nav_btn_eachmap_dwn);
		if (event.getAction() == 1 || event.getAction() == MotionEvent.ACTION_CANCEL)
			toolbar.mapButton.setImageResource(DrawableIds.nav_btn_eachmap_up);
		// Returning false lets the button go on processing the touch.
		return false;
	}
}
