/*
 * Forwards a click on the map-switch button to changeMapType, which toggles the map type or
 * completes a deferred switch.
 */
package com.daltalio.android.map;

import android.view.View;

/**
 * 地図切替ボタンのClickリスナ
 *
 */
class ChangeMapClickListener implements View.OnClickListener
{
	final CBMapBaseViewActivity activity;
	
	/**
	 * コンストラクタ。
	 * @param activity 親アクティビティ。
	 */
	ChangeMapClickListener(CBMapBaseViewActivity activity)
	{
		this.activity = activity;
	}
	
	/*
	 * ボタンクリックにより実行。
	 * @see android.view.View.OnClickListener#onClick(android.view.View)
	 */
	@Override
	public void onClick(View v)
	{
		activity.changeMapType();
	}
}
