/*
 * Closes the landmark pane on click: hideLandmark hides it and restores the full-size map, then
 * the controller unselects the landmark on the map.
 */
package com.daltalio.android.map;

import android.view.View;

/**
 * ランドマーククローズボタンのClickリスナ
 *
 */
class CloseLandmarkClickListener implements View.OnClickListener
{
	final CBMapBaseViewActivity activity;
	
	/**
	 * コンストラクタ。
	 * @param activity 親アクティビティ。
	 */
	CloseLandmarkClickListener(CBMapBaseViewActivity activity)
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
		activity.hideLandmark();
        activity.mapController.unselectLandmark();
	}
}
