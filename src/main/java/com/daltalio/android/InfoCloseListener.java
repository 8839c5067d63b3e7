package com.daltalio.android;

import android.view.View;

/**
 * Close button handler that finishes the info screen.
 */
class InfoCloseListener implements View.OnClickListener {
    
    final InfoActivity infoActivity;
    
    InfoCloseListener(InfoActivity art) {
        infoActivity = art;
    }
    
    @Override
    public void onClick(View arg0) {
        infoActivity.finish();
    }

}
