/*
 * Handles the Back button of a help page. It steps back through the web view's history, and when
 * no history is left it closes the activity with a slide-out animation.
 */
package com.daltalio.android;

import android.view.View;

/**
 * The listener for Back button
 *
 */
class BackClickListener implements View.OnClickListener {
    final CBHelpViewActivity activity;

    BackClickListener(CBHelpViewActivity activity){
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.webView.canGoBack())
            activity.webView.goBack();
        else {
            activity.finish();
            activity.overridePendingTransition(AnimationIds.animation_slidein_left, AnimationIds.animation_slideout_right);
        }
    }
}
