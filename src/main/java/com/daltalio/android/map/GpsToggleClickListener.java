/*
 * Toggles GPS follow mode on click and repaints the icon. While the flag is on, onLocationChanged
 * pans the map to every fix, and any switchMap turns it off again.
 */
package com.daltalio.android.map;

import android.view.View;

/**
 * GPSボタンのClickリスナ
 *
 */
class GpsToggleClickListener implements View.OnClickListener
{
	final CBMapBaseViewActivity activity;
	
	/**
	 * コンストラクタ。
	 * @param activity 親アクティビティ。
	 */
	GpsToggleClickListener(CBMapBaseViewActivity activity)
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
		activity.gpsFollowEnabled = !activity.gpsFollowEnabled;
        activity.updateGpsIcon(activity.gpsFollowEnabled);
	}
}
