/*
 * Sets the close button's image on ACTION_DOWN and on ACTION_UP and returns false, so
 * CloseLandmarkClickListener still gets the click.
 */
package com.daltalio.android.map;

import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;

import com.daltalio.android.DrawableIds;

/**
 * ランドマーククローズボタンのTouchListener
 *
 */
class CloseButtonTouchListener implements View.OnTouchListener
{
	final CBMapBaseViewActivity activity;
	
	private final ImageButton button;
	
	/**
	 * コンストラクタ。
	 * @param activity 親アクティビティ。
	 * @param button タッチの対象となるボタン。
	 */
	CloseButtonTouchListener(CBMapBaseViewActivity activity, ImageButton button)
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
            button.setImageResource(DrawableIds.landmark_detail_close);
        // Both branches set the same landmark_detail_close drawable, so the visible image stays
        // the same throughout a press.
        if (e.getAction() == MotionEvent.ACTION_UP)
            button.setImageResource(DrawableIds.landmark_detail_close);
        
        return false;
	}
}
