/*
 * Once the media is prepared, dismisses the activity's loading dialog, sharing that field with
 * VideoErrorListener.
 */
package com.daltalio.android;

import android.media.MediaPlayer;

class VideoPreparedListener implements MediaPlayer.OnPreparedListener {
    
    final CBVideoViewActivity videoActivity;
    
    VideoPreparedListener(CBVideoViewActivity activity) {
        videoActivity = activity;
    }
    
    @Override
    public void onPrepared(MediaPlayer mp) {
        // The null check, plus clearing the field afterwards, means whichever listener fires first
        // dismisses the dialog and the other does nothing.
        if(videoActivity.loadingDialog != null) {
            videoActivity.loadingDialog.dismiss();
            videoActivity.loadingDialog = null;
        }
    }

}
