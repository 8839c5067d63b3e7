package com.daltalio.android;

import android.view.View;

/**
 * Close button handler for the video screen, finishing that activity.
 */
class VideoCloseListener implements View.OnClickListener {
    
    final CBVideoViewActivity videoActivity;
    
    VideoCloseListener(CBVideoViewActivity art) {
        videoActivity = art;
    }
    
    @Override
    public void onClick(View arg0) {
        videoActivity.finish();
    }

}
