package com.daltalio.android.old;

import android.webkit.WebViewClient;

/**
 * Web view client of the map screen: the site's pages load in the map's own web view.
 */
class MapWebViewClient extends WebViewClient {
	/**
	 * The map screen that owns this client. It is set once, when the client is built.
	 */
	final MapActivity activity;

	MapWebViewClient(MapActivity activity) {
		this.activity = activity;
	}
}
