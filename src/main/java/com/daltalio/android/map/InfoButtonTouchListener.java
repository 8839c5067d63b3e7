/*
 * Switches the info button between its pressed and released images on ACTION_DOWN and ACTION_UP
 * and returns false, so InfoClickListener still gets the click. switchMap and handleOrientation
 * show the button only on the non-standard map.
 */
package com.daltalio.android.map;

import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;

import com.daltalio.android.DrawableIds;

/**
 * 情報ボタンのタッチリスナ
 */
class InfoButtonTouchListener implements View.OnTouchListener
{
	final CBMapBaseViewActivity activity;
	
	private final ImageButton button;
	
	/**
	 * コンストラクタ。
	 * @param activity 親アクティビティ。
	 * @param button タッチの対象となるボタン。
	 */
	InfoButtonTouchListener(CBMapBaseViewActivity activity, ImageButton button)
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
            button.setImageResource(DrawableIds.nav_btn_info_dwn);
        if (e.getAction() == MotionEvent.ACTION_UP)
            button.setImageResource(DrawableIds.nav_btn_info_up);
        
        return false;
	}
}
