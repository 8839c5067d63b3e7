/*
 * Shows the pressed GPS image on ACTION_DOWN, and on ACTION_UP repaints the icon from the current
 * follow flag through updateGpsIcon. Returning false lets GpsToggleClickListener still handle the
 * click.
 */
package com.daltalio.android.map;

import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;

import com.daltalio.android.DrawableIds;

/**
 * GPSボタンのTouchListener
 *
 */
class GpsButtonTouchListener implements View.OnTouchListener
{
	final CBMapBaseViewActivity activity;
	
	private final ImageButton button;
	
	/**
	 * コンストラクタ。
	 * @param activity 親アクティビティ。
	 * @param button タッチの対象となるボタン。
	 */
	GpsButtonTouchListener(CBMapBaseViewActivity activity, ImageButton button)
	{
		this.activity = activity;
		this.button = button;
	}
	
	/*
	 * タッチイベントハンドラ。
	 * @see android.view.View.OnTouchListener#onTouch(android.view.View, android.view.MotionEvent)
	 */
	@Override
	public boolean onTouch(View v, MotionEvent e)
	{
		// ボタンタッチ時に画像を切り替え
        if (e.getAction() == MotionEvent.ACTION_DOWN)
            button.setImageResource(DrawableIds.nav_btn_autogps_dwn);
        // The click listener repaints again after it flips the flag, so the icon ends on the new
        // state.
        if (e.getAction() == MotionEvent.ACTION_UP)
            activity.updateGpsIcon(activity.gpsFollowEnabled);
        
        return false;
	}
}
