/*
 * Closes the application info activity when the view this listener is attached to is clicked.
 */
package com.daltalio.android;

import android.view.View;

/**
 * The listener for Finish button
 * 
 */
class FinishClickListener implements View.OnClickListener {
    final ApplicationInfoActivity activity;

    FinishClickListener(ApplicationInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
