package com.daltalio.android;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * ホームボタンのレシーバ。 <br />
 * 受信したときに、保持しているActivityを終了させる。
 */
public class ApplicationInfoActivity$HomeButtonReceive extends BroadcastReceiver
{

	/**
	 * 終了させるActivity
	 */
	private Activity activity;

	public ApplicationInfoActivity$HomeButtonReceive(Activity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent)
	{
		// ActivityのFinish処理
		activity.finish();

	}

}
