/*
 * Click listener that closes the given InfoActivity with finish(), whatever view it is attached
 * to.
 */
package com.daltalio.android;

import android.view.View;

class InfoCloseListener implements View.OnClickListener {
    
    final InfoActivity infoActivity;
    
    InfoCloseListener(InfoActivity activity) {
        infoActivity = activity;
    }
    
    @Override
    public void onClick(View v) {
        infoActivity.finish();
    }

}
