package com.daltalio.android;

import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

class InfoWebViewClient extends WebViewClient {
    
    final InfoActivity infoActivity;
    
    InfoWebViewClient(InfoActivity art) {
        super();
        infoActivity = art;
    }
    
    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {

        // This one fixed URL opens a new info screen with type 3; every other link goes to the
        // system viewer, and true stops the WebView from loading it.
        if(url.equals("lisence://open")) {
           
           
           Intent i = new Intent(infoActivity.getApplication(), InfoActivity.class);
           i.putExtra("type", 3);
           infoActivity.startActivity(i);
            
        } else {
           Intent intent = new Intent(android.content.Intent.ACTION_VIEW, Uri.parse(url));
           infoActivity.startActivity(intent);
        }
        return true;
     }
   
}
