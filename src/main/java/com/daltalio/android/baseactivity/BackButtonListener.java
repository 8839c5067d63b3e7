/*
 * Click handler for the custom bar's back button. It closes the owning activity with the same
 * slide-in-left, slide-out-right transition that the back key uses.
 */
package com.daltalio.android.baseactivity;

import android.view.View;

import com.daltalio.android.AnimationIds;

class BackButtonListener implements View.OnClickListener {
	final CBActionBarBaseActivity activity;

	BackButtonListener(CBActionBarBaseActivity activity) {
		this.activity = activity;
	}

	public void onClick(View v) {
		activity.finish();
		activity.overridePendingTransition(AnimationIds.animation_slidein_left,
				AnimationIds.animation_slideout_right);
	}
}
