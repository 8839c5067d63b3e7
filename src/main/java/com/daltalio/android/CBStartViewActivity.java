package com.daltalio.android;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;

import com.daltalio.android.baseactivity.CBBaseActivity;
import com.daltalio.android.data.AppEnvironment;
import com.daltalio.android.data.MapUri;
import com.daltalio.android.data.xml.CBKMLParser;
import com.daltalio.android.util.ViewClassResolver;

/**
 * Start view for Application 
 */
public class CBStartViewActivity extends CBBaseActivity implements Runnable {

	/**
	 * ProgressDialog
	 */
	protected ProgressDialog progressDialog = null;

	/**
	 * ロードタスクの管理
	 */
	protected Thread loadingThread = null;

	/**
	 * Load data
	 */
	protected void loadData()
	{
		// System tags are loaded before the pause and the package import.
		MapUri mapUri = new MapUri();
		mapUri.loadSystemTags();

		// スプラッシュ画面の表示のための待機
		try {
			// A fixed 3-second pause keeps the splash visible. Interrupts are ignored.
			Thread.sleep(3000);
		} catch (Exception e) {
		}

		CBKMLParser importer = new CBKMLParser();
		importer.importPackage(mapUri);

		// Runs on the calling thread. The activity is finished after handing off to the URL
		// handler. A package that failed to import leaves its message on screen instead.
		if (AppEnvironment.DATA.getSystemTags() != null) {
			openMainScreen();
		}
	}

	/**
	 * Main screen
	 */
	protected void openMainScreen()
	{
		UrlHandler handler = ViewClassResolver.createUrlHandler();
		handler.attach(this);
		this.overridePendingTransition(0,0);
		finish();
	}

	/**
	 * Schedule delayed start when launching
	 */
	protected void startDelayedLoad()
	{
		Handler handler = new Handler();
		// DialogStartRunnable runs 2 seconds after onCreate. The thread created below has not
		// started yet at that point.
		handler.postDelayed(new DialogStartRunnable(this), 2000);
	}

	/**
	 * Page report
	 */
	@Override
	protected void reportPage()
	{
		this.pageKey = "Start";
		super.reportPage();
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(LayoutIds.splash);

		// 遅延処理の開始
		startDelayedLoad();

		// プログレスダイアログの準備
		progressDialog = new ProgressDialog(this);
		progressDialog.setTitle(getString(StringIds.app_name));
		progressDialog.setMessage("");
		progressDialog.setIndeterminate(false);
		progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		progressDialog.setCancelable(false);
		progressDialog.setCanceledOnTouchOutside(false);

		/*
		 * ProgressDialog ビューハンドラの設定。<br/>
		 */
		final DialogStartHandler viewHandler = new DialogStartHandler(this);
		// Data layer progress is routed to this screen's dialog through this handler.
		AppEnvironment.DATA.setHandler(viewHandler);

		/*
		 * スレッドの生成。<br/>
		 */
		loadingThread = new Thread(this);
	}

	@Override
	public void run() {
		loadData();
	}

}
