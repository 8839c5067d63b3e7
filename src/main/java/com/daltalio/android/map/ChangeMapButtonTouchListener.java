/*
 * Swaps the map-switch button to its pressed image on ACTION_DOWN and back to the released image
 * on ACTION_UP or ACTION_CANCEL. It returns false, so the button's own touch handling continues
 * and ChangeMapClickListener still receives the click.
 */
package com.daltalio.android.map;

import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;

import com.daltalio.android.DrawableIds;

/**
 * 地図切替ボタンのTouchListener
 *
 */
class ChangeMapButtonTouchListener implements View.OnTouchListener
{
	final CBMapBaseViewActivity activity;
	
	private final ImageButton button;
	
	/**
	 * コンストラクタ。
	 * @param activity 親アクティビティ。
	 * @param button タッチの対象となるボタン。
	 */
	ChangeMapButtonTouchListener(
			CBMapBaseViewActivity activity,
			ImageButton button)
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
		//　ボタンタッチ時に画像を切り替え
        if (e.getAction() == MotionEvent.ACTION_DOWN)
            button.setImageResource(DrawableIds.nav_btn_map_to_gmap_dwn);
        // Handling CANCEL as well means a gesture taken over by a parent view still restores the
        // released image.
        if (e.getAction() == MotionEvent.ACTION_UP || e.getAction() == MotionEvent.ACTION_CANCEL)
            button.setImageResource(DrawableIds.nav_btn_map_to_gmap_up);
        
        return false;
	}
}
