/*
 * Runnable that changeMapType passes to runOnUiThread so that switchMap runs on the UI thread with
 * the chosen map type.
 */
package com.daltalio.android.map;

/**
 * 地図タイプスイッチのための実行可能クラス
 *
 */
class SwitchMapTask implements Runnable
{
	final CBMapBaseViewActivity activity;
	private final String mapType;
	
	/**
	 * コンストラクタ。
	 * @param activity 親アクティビティ。
	 */
	SwitchMapTask(CBMapBaseViewActivity activity,
			String mapType)
	{
		this.activity = activity;
		this.mapType = mapType;
	}
	
	/*
	 * 実行。
	 * @see java.lang.Runnable#run()
	 */
	@Override
	public void run()
	{
		activity.switchMap(mapType);
	}
}
