/*
 * Click listener that closes the CBVideoViewActivity given at construction by calling its finish()
 * method.
 */
package com.daltalio.android;

import android.view.View;

class VideoCloseListener implements View.OnClickListener {
    
    final CBVideoViewActivity videoActivity;
    
    VideoCloseListener(CBVideoViewActivity activity) {
        videoActivity = activity;
    }
    
    @Override
    public void onClick(View v) {
        videoActivity.finish();
    }

}
