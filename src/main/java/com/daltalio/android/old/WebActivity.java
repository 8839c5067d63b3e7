/*
 * Shows a web page whose address comes from the launching intent's "url" extra, inside a layout
 * with a top bar. onCreate sets the layout and finds the bar and the WebView. It then configures
 * the WebView with JavaScript, DOM and database storage, an 8 MiB app cache and file access, adds
 * a Close button and loads the URL.
 */
package com.daltalio.android.old;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.daltalio.android.InfoWebViewClient;
import com.daltalio.android.LayoutIds;
import com.daltalio.android.StringIds;
import com.daltalio.android.StringSupplier;
import com.daltalio.android.ViewIds;
import com.daltalio.android.component.TopBar;
import com.daltalio.android.util.LocalizedAssetReader;

public class WebActivity extends Activity implements StringSupplier {

	private String defaultLanguage;
	private WebView webView;
	private LocalizedAssetReader assetReader;
	private TopBar topBar;
	

	private void configureWebView() {
		webView.setWebViewClient(new InfoWebViewClient(this));
		webView.setWebChromeClient(new WebChromeClient());

		WebSettings ws = webView.getSettings();
		ws.setJavaScriptEnabled(true);
		ws.setJavaScriptCanOpenWindowsAutomatically(true);
		ws.setLoadsImagesAutomatically(true);
		ws.setSupportZoom(true);

		ws.setDatabaseEnabled(true);
		ws.setDatabasePath("/data/data/" + this.getPackageName() + "/database");
		ws.setDomStorageEnabled(true);

		// This is 1024*1024*8 = 8,388,608 bytes of app cache, the same as the map screen.
		ws.setAppCacheMaxSize(1024 * 1024 * 8);
		ws.setAppCachePath("/data/data/" + this.getPackageName() + "/cache");
		ws.setAppCacheEnabled(true);

		ws.setAllowFileAccess(true);
		ws.setCacheMode(WebSettings.LOAD_NORMAL);
	}

	@Override
	public String getDefaultLanguage() {
		return null;
	}
	
	/**
	 * The launching intent must carry extras, because the bundle is dereferenced without a check.
	 * A missing "url" entry passes null to loadUrl.
	 */
	private void loadUrlFromIntent( Bundle intentExtras ) {
		FinishOnClickListener closeListener = new FinishOnClickListener(this);
		// The Close button is placed in the bar's left container.
		this.topBar.addButton("Close", closeListener, this.topBar.getLeftContainer());
		this.webView.loadUrl(intentExtras.getString("url"));
		
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		defaultLanguage = this.getString(StringIds.default_language);
		this.setContentView(LayoutIds.info);
		this.topBar = (TopBar) this.findViewById(ViewIds.info_actionview);
        this.webView = (WebView) this.findViewById(ViewIds.info_webview);
        this.assetReader = new LocalizedAssetReader(this);
        // Settings are applied before the load, so JavaScript and storage are in effect for the
        // first page.
        this.configureWebView();
       this.loadUrlFromIntent(this.getIntent().getExtras());

	}
}
