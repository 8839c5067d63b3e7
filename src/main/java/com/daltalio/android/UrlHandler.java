/*
 * Abstract contract for objects that route URLs into a web view or elsewhere. It has prepare,
 * attach and release lifecycle hooks, and a prefix that callers use to pick the web-view path.
 */
package com.daltalio.android;

import android.app.Activity;
import android.webkit.WebView;

/**
 * Abstract base class for dispatching URLs
 * 
 *
 */
public abstract class UrlHandler {
    
    abstract public void prepare();

    abstract public void attach(Activity activity);

    abstract public void openUrlInWebView(final String url, Activity activity, WebView webView);

    abstract public int openUrl(String url, Activity activity);

    abstract public void release();

    abstract public String getUrlPrefix();

}
