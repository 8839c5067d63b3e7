/*
 * Builds the two toolbars in a bare activity with an empty attribute set and checks their children
 * and drawables. The base toolbar has five children, one of them a text button drawn with the bar
 * button selector. The list toolbar has a single image button whose image changes from the up
 * drawable to the down drawable while a touch is held, and back on release.
 */
package com.daltalio.android.component;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.Button;
import android.widget.ImageButton;

import com.daltalio.android.DrawableIds;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ToolbarTest {

	@Test
	public void theToolbarsBuildTheirButtonsAndTheMapButtonSwapsItsImage() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		AttributeSet attrs = Robolectric.buildAttributeSet().build();
		CBBaseToolbar bar = new CBBaseToolbar(activity, attrs);
		assertEquals(5, bar.getChildCount());
		// Children are looked up by fixed numeric ids, because the toolbars build them in code
		// rather than from a layout.
		Button center = (Button) bar.findViewById(102);
		assertEquals("中央", center.getText().toString());
		assertEquals(DrawableIds.bar_button_selector, shadowOf(center.getBackground()).getCreatedFromResId());
		assertEquals(DrawableIds.back_bar, shadowOf(bar.getBackground()).getCreatedFromResId());

		CBListViewToolbar list = new CBListViewToolbar(activity, attrs);
		assertEquals(1, list.getChildCount());
		ImageButton map = (ImageButton) list.findViewById(104);
		long now = SystemClock.uptimeMillis();
		// A touch down at (1,1) followed by an up is enough to change the image; no click is
		// involved.
		map.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
		assertEquals(DrawableIds.nav_btn_eachmap_dwn, shadowOf(map.getDrawable()).getCreatedFromResId());
		map.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 1, 1, 0));
		assertEquals(DrawableIds.nav_btn_eachmap_up, shadowOf(map.getDrawable()).getCreatedFromResId());
	}
}
