/*
 * Keeps every link tapped in the landmark WebView out of that view: shouldOverrideUrlLoading
 * always returns true and hands the URL to a UrlHandler from ViewClassResolver. URLs with the
 * handler's prefix go to openUrlInWebView and all others to openUrl. Both page callbacks do
 * nothing.
 */
package com.daltalio.android.map;

import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.daltalio.android.UrlHandler;
import com.daltalio.android.util.ViewClassResolver;

// ランドマーク用（リンククリック時）
class LandmarkWebViewClient extends WebViewClient {
    final CBMapBaseViewActivity mapActivity;
    
    LandmarkWebViewClient(CBMapBaseViewActivity activity) {
        this.mapActivity = activity;
    }
    
    @Override
    public void onPageFinished(WebView view, String url) {
    }
    
    @Override
    public void onPageStarted(WebView view, String url, Bitmap bitmap) {
    }
    
    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        UrlHandler urlHandler = ViewClassResolver.createUrlHandler();
        if (url.startsWith(urlHandler.getUrlPrefix())) {
            urlHandler.openUrlInWebView(url, mapActivity, null);
        } else {
            urlHandler.openUrl(url, mapActivity);
        }
        return true;
    }
}
