/*
 * Shows the application-information screen: a top bar whose back button carries the caller's
 * title, then two lists inflated from one template, a website entry with a header and a menu for
 * help, package info and license. List items share ApplicationInfoItemClickListener, which is
 * given this activity. The open methods start InfoActivity with a "type" extra and a "prevTitle"
 * extra, so the next screen can label its own back button with this screen's title.
 * HomeButtonReceive finishes whichever activity it was built with when it receives any broadcast.
 */
package com.daltalio.android;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import com.daltalio.android.baseactivity.CBBaseActivity;
import com.daltalio.android.component.PreferenceList;
import com.daltalio.android.component.TopBar;
import com.daltalio.android.util.LocalizedAssetReader;

public class ApplicationInfoActivity extends CBBaseActivity implements StringSupplier
{

	private LocalizedAssetReader appHelper;

	private Button actionButton;

	/*
	 * アクセス解析
	 */
	@Override
	protected void reportPage()
	{
		// Set before the base call so the base report uses "AppInfo" as the page key.
		this.pageKey = "AppInfo";
		super.reportPage();
	}

	/**
	 * Activityの起動時に実行
	 * 
	 * @param savedInstanceState
	 */
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// AppInfoのヘルパークラスを作成
		this.appHelper = new LocalizedAssetReader(this);
		setContentView(LayoutIds.application_info);

		// アクションバーの設定
		TopBar actionbar = (TopBar) findViewById(ViewIds.application_info_actionview);
		CharSequence prevTitle;
		Bundle bundle = getIntent().getExtras();
		// Only a missing extras bundle falls back to the map-list label; extras without a
		// "prevTitle" key give getString a null, and that null becomes the button label.
		if (bundle != null)
		{
			prevTitle = bundle.getString("prevTitle");
		} else
		{
			Resources res = getResources();
			prevTitle = res.getText(StringIds.label_map_list);
		}

		//戻るボタン
		LinearLayout leftContainer = actionbar.getLeftContainer();
		// The back button goes into the top bar's left container, and FinishClickListener gets
		// this activity.
		actionButton = actionbar.addButton(prevTitle,
				new FinishClickListener(this), leftContainer);

		actionbar.setTitleRes(StringIds.title_application_info);

		// リストに値設定
		ViewGroup container = (ViewGroup) findViewById(ViewIds.container_preference_list);
		// Both lists are inflated without attaching to the container, then added at index 0 and 1,
		// so the website list comes first and only it gets the header layout.
		LayoutInflater inflater = getLayoutInflater();

		/*
		 * ウェブサイトへいくを追加
		 */
		// Webへいくラベルからリスト作成
		String webLabels[] =
		{ getString(StringIds.label_to_website) };
		// テンプレートからビュー作成
		PreferenceList webList = (PreferenceList) inflater.inflate(
				LayoutIds.preference_list, container, false);
		// タイトル追加とクリックイベント設定
		View webTitleView = webList
				.addItems(webLabels)
				.addLayout(LayoutIds.preference_list_header)
				.setItemListener(new ApplicationInfoItemClickListener(this));
		// コンテナに追加
		container.addView(webTitleView, 0);	

		/*
		 * 各ページへ遷移するためのメニュー
		 */

		// 各ページへいくときの表示ラベルを定義
		String infoLabels[] =
		{ getString(StringIds.label_to_help),
				getString(StringIds.label_to_package_info),
				getString(StringIds.label_to_license_info) };

		// テンプレートからメニューのビューを作成
		PreferenceList infoList = (PreferenceList) inflater.inflate(
				LayoutIds.preference_list, container, false);

		// メニューにラベルを追加し、クリックのイベントリスナを設定
		View infoView = infoList
				.addItems(infoLabels)
				.setItemListener(new ApplicationInfoItemClickListener(this));

		// コンテナに追加
		container.addView(infoView, 1);

	}

	/**
	 * バックキーが押されたときにActivityを終了
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		// Back finishes the activity and consumes the key; any other key goes to the default
		// handling.
		switch (keyCode)
		{
		// Backキーを押したとき
		case KeyEvent.KEYCODE_BACK:

			finish();
			return true;
		}
		// それ以外のキーはデフォルトの処理
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * ウェブサイトを開く
	 */
	public void openWebsite()
	{
		// The URL comes from a string resource and is handed to whatever app handles ACTION_VIEW
		// for it.
		String url = getText(StringIds.url_museum_media).toString();
		Intent intent;
		intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
		startActivity(intent);
	}

	/**
	 * ヘルプページの表示
	 */
	public void openHelp()
	{
		Intent intent = new Intent(getApplication(), InfoActivity.class);
		// "type" selects the page InfoActivity shows: 0 package info, 1 help, 3 license.
		intent.putExtra("type", 1);
		// スタート画面からの戻るボタンを設定
		Resources res = getResources();
		// Passes this screen's title so InfoActivity can label its back button, the same way
		// onCreate here reads "prevTitle".
		intent.putExtra("prevTitle", res.getText(StringIds.title_application_info));
		startActivity(intent);
	}

	/**
	 * パッケージ情報ページの表示
	 */
	public void openPackageInfo()
	{
		Intent intent = new Intent(getApplication(), InfoActivity.class);
		intent.putExtra("type", 0);

		// スタート画面からの戻るボタンを設定
		Resources res = getResources();
		intent.putExtra("prevTitle", res.getText(StringIds.title_application_info));
		startActivity(intent);
	}

	/**
	 * 利用許諾情報の表示
	 */
	public void openLicenseInfo()
	{
		Intent intent = new Intent(getApplication(), InfoActivity.class);
		intent.putExtra("type", 3);

		// スタート画面からの戻るボタンを設定
		Resources res = getResources();
		intent.putExtra("prevTitle", res.getText(StringIds.title_application_info));
		startActivity(intent);
	}

	/**
	 * Answers the StringSupplier contract from a string resource, so the default language can
	 * differ per locale.
	 */
	@Override
	public String getDefaultLanguage()
	{
		return getString(StringIds.default_language);
	}

	/**
	 * ホームボタンのレシーバ。 <br />
	 * 受信したときに、保持しているActivityを終了させる。
	 */
	public static class HomeButtonReceive extends BroadcastReceiver
	{

		/**
		 * 終了させるActivity
		 */
		private Activity activity;

		/**
		 * Holds the activity to finish; registering and unregistering this receiver is up to the
		 * caller.
		 */
		public HomeButtonReceive(Activity activity)
		{
			this.activity = activity;
		}

		/**
		 * Finishes the held activity whatever the intent or context.
		 */
		@Override
		public void onReceive(Context context, Intent intent)
		{
			// ActivityのFinish処理
			activity.finish();

		}

	}

}
