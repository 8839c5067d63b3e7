package com.daltalio.android;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public class InfoWebViewClient extends WebViewClient {
    
    final Activity infoActivity;
    
    public InfoWebViewClient(Activity activity) {
        super();
        infoActivity = activity;
    }
    
    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {

        // This is an exact string compare, so the page's link must use this spelling.
        if(url.equals("lisence://open")) {
           
           
           Intent i = new Intent(infoActivity.getApplication(), InfoActivity.class);
           i.putExtra("type", 3);
           infoActivity.startActivity(i);
            
        } else {
           Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
           infoActivity.startActivity(intent);
        }
        // Returning true tells the WebView not to load the URL itself.
        return true;
     }
   
}
