/*
 * Opens the map info screen. The activity class is looked up through ViewClassResolver by the
 * simple name of CBMapInfoViewActivity, the map identifier goes in the "identifier" extra, and the
 * screen slides in from the right.
 */
package com.daltalio.android.map;

import android.content.Intent;
import android.view.View;

import com.daltalio.android.AnimationIds;
import com.daltalio.android.CBMapInfoViewActivity;
import com.daltalio.android.util.ViewClassResolver;

/**
 * 情報ボタンのクリックリスナ
 */
class InfoClickListener implements View.OnClickListener
{
	final CBMapBaseViewActivity activity;
	
	/**
	 * コンストラクタ。
	 * @param activity 親アクティビティ。
	 */
	InfoClickListener(CBMapBaseViewActivity activity)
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
		Class<?> cls = ViewClassResolver.resolveActivityClass(CBMapInfoViewActivity.class.getSimpleName());
        Intent intent = new Intent(activity, cls);
        intent.putExtra("identifier", activity.mapItem.identifier);
        activity.startActivity(intent);
        // Called right after startActivity so the slide animation applies to that transition.
        activity.overridePendingTransition(AnimationIds.animation_slidein_right, AnimationIds.animation_slideout_left);
	}
}
