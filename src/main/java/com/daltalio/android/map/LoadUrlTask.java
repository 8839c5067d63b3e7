package com.daltalio.android.map;

/**
 * URLをロードするための実行可能クラス
 *
 */
class LoadUrlTask implements Runnable
{
	final CBMapBaseViewActivity activity;
	private final String url;
	
	/**
	 * コンストラクタ。
	 * @param activity 親アクティビティ。
	 * @param url URL
	 */
	LoadUrlTask(CBMapBaseViewActivity activity, String url)
	{
		this.activity = activity;
		this.url = url;
	}
	
	/*
	 * 実行。
	 * @see java.lang.Runnable#run()
	 */
	@Override
	public void run()
	{
		// Needs switchMap to have set currentWebView, and must run on the UI thread.
		activity.currentWebView.loadUrl(url);
	}
}
