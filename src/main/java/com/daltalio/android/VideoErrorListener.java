/*
 * On a playback error, dismisses and clears the activity's loading dialog if one is showing,
 * sharing that field with VideoPreparedListener.
 */
package com.daltalio.android;

import android.media.MediaPlayer;

class VideoErrorListener implements MediaPlayer.OnErrorListener {
    
    final CBVideoViewActivity videoActivity;
    
    VideoErrorListener(CBVideoViewActivity activity) {
        videoActivity = activity;
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        
        if(videoActivity.loadingDialog != null) {
            videoActivity.loadingDialog.dismiss();
            videoActivity.loadingDialog = null;
        }
        // Returning false reports the error as unhandled, so MediaPlayer goes on to call its
        // completion listener.
        return false;
    }

}
