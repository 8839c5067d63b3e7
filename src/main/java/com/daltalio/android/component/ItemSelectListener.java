/*
 * Callback that PreferenceList invokes with the row view after a completed tap.
 */
package com.daltalio.android.component;

import android.view.View;

public interface ItemSelectListener {
	void onItemSelected(View view);
}
