/*
 * Calls finish on the stored activity whenever a view using this listener is clicked.
 */
package com.daltalio.android.old;

import android.view.View;

class FinishOnClickListener implements View.OnClickListener {

    final WebActivity activity;

    FinishOnClickListener(WebActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Runs again on each click.
        activity.finish();
    }
}
