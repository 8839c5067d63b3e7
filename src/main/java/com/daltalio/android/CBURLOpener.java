/*
 * Implements UrlHandler by passing each call to UrlOpener.defaultOpener, mapping prepare to
 * pausing audio, release to stopping it and attach to opening the system page.
 */
package com.daltalio.android;

import android.app.Activity;
import android.webkit.WebView;

public class CBURLOpener extends UrlHandler {

	@Override
	public int openUrl(String url, Activity activity) {
		return UrlOpener.defaultOpener.openUrl(url, activity);
	}

	@Override
	public void prepare() {
		UrlOpener.defaultOpener.pauseAudio();
	}

	/**
	 * UrlOpener の既定の処理に委ねる。<br />
	 */
	@Override
	public void attach(Activity activity) {
		UrlOpener.defaultOpener.openSystemPage(activity);
	}

	/**
	 * UrlOpenerの同名メソッドを呼び出し
	 */
	@Override
	public void openUrlInWebView(String s, Activity activity, WebView wv) {
		UrlOpener.defaultOpener.handleUrl(s, activity, wv);
	}

	@Override
	public void release() {
		UrlOpener.defaultOpener.stopAudio();
	}

	@Override
	public String getUrlPrefix() {
		return UrlOpener.defaultOpener.getInternalScheme();
	}

}
