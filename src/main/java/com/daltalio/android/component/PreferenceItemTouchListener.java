/*
 * Touch handler for PreferenceList rows. Pressing highlights the row with the pressed drawable and
 * a white label. Release or cancel restores the normal look, and only release reports the row to
 * the list's ItemSelectListener.
 */
package com.daltalio.android.component;

import android.content.res.Resources;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.daltalio.android.ColorIds;
import com.daltalio.android.DrawableIds;
import com.daltalio.android.ViewIds;

class PreferenceItemTouchListener implements View.OnTouchListener {
	final PreferenceList list;

	PreferenceItemTouchListener(PreferenceList list) {
		this.list = list;
	}

	public boolean onTouch(View view, MotionEvent event) {
		boolean handled = true;
		Resources res = list.getContext().getResources();

		TextView label = (TextView) view.findViewById(ViewIds.text_for_list);
		// MOVE falls into default.
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			view.setBackgroundDrawable(res
					.getDrawable(DrawableIds.list_item_pressed));
			label.setTextColor(res.getColor(ColorIds.white));
			// Every path returns false, so the row's own touch handling still runs after this
			// listener.
			return false;

		case MotionEvent.ACTION_UP:
			// The list's itemListener field is read directly here, so setItemListener must run
			// before the first release.
			break;

		case MotionEvent.ACTION_CANCEL:
		case MotionEvent.ACTION_OUTSIDE:
			handled = false;
			break;

		default:
			return false;
		}
		view.setBackgroundDrawable(res.getDrawable(DrawableIds.list_item));

		label.setTextColor(res.getColor(ColorIds.black));

		// only a completed tap selects the item
		if (handled)
			list.itemListener.onItemSelected(view);
		return false;
	}
}
