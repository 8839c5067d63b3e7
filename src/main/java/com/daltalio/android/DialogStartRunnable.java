/*
 * Starts the start screen's loading thread when run; a Thread can be started only once, so this
 * must run only once.
 */
package com.daltalio.android;

/**
 * Runnable that starts the loading thread
 * 
 */
class DialogStartRunnable implements Runnable {

    final CBStartViewActivity activity;

    DialogStartRunnable(CBStartViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.loadingThread.start();
    }
}
