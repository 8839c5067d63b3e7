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
	 * Must be set before a broadcast arrives, or onReceive throws a NullPointerException.
	 */
	private Activity activity;

	@Override
	public void onReceive(Context context, Intent intent)
	{
		// ActivityのFinish処理
		activity.finish();

	}

}
