/*
 * Web view client for help pages. It copies each finished page's title to the activity and sends
 * every link click through a UrlHandler instead of letting the web view navigate.
 */
package com.daltalio.android;

import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.daltalio.android.util.ViewClassResolver;

/**
 * Help web view client
 *
 */
class HelpWebViewClient extends WebViewClient {
    final CBHelpViewActivity activity;

    HelpWebViewClient(CBHelpViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        activity.setPageTitle(view.getTitle());
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        /* Nothing to do */
    }

    /**
     * Links with the handler's prefix open in a web view and all others go to openUrl. Returning
     * true stops the web view from loading the URL itself.
     */
    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        UrlHandler handler = ViewClassResolver.createUrlHandler();
        if (url.startsWith(handler.getUrlPrefix()))
            handler.openUrlInWebView(url, activity, null);
        else
            handler.openUrl(url, activity);
        return true;
    }
}
