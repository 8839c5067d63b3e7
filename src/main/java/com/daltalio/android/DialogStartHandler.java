/*
 * Drives the start screen's progress dialog from messages. A message with what 1 shows the dialog,
 * what -1 dismisses it and clears the handler held by AppEnvironment.DATA, and any String obj
 * becomes the dialog text.
 */
package com.daltalio.android;

import android.os.Handler;
import android.os.Message;

import com.daltalio.android.data.AppEnvironment;

/**
 * Handler for Dialog messages
 *
 */
class DialogStartHandler extends Handler {

    final CBStartViewActivity activity;

    DialogStartHandler(CBStartViewActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 1 && !activity.progressDialog.isShowing())
            activity.progressDialog.show();
        else if (msg.what == -1) {
            activity.progressDialog.dismiss();
            AppEnvironment.DATA.clearHandler();
        }
        // Checked for every message, so text can arrive along with a show or dismiss.
        if (msg.obj != null)
            activity.progressDialog.setMessage((String)msg.obj);
    }
}
