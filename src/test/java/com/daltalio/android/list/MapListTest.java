/*
 * Tests the package list screen reached from the launch: its rows for the walks tag and the town
 * map, their thumbnails, how a row looks while pressed, and what a row click starts. The helpers
 * read a row's views by id. Row populates the ListView through its shadow the first time it is
 * called, because no layout pass has created any children. Clicks are checked by peeking at the
 * started intent's serialized node or map extra. One test deletes a thumbnail file before the list
 * is built, to show the fallback image.
 */
package com.daltalio.android.list;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.daltalio.android.AppHost;
import com.daltalio.android.CBStartViewActivity;
import com.daltalio.android.DrawableIds;
import com.daltalio.android.ViewIds;
import com.daltalio.android.data.AppEnvironment;
import com.daltalio.android.data.xml.CBELMap;
import com.daltalio.android.data.xml.CBELTag;
import com.daltalio.android.map.CBMapBaseViewActivity;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MapListTest {

	private static View row(CBListViewActivity list, int position) {
		ListView view = (ListView) list.findViewById(ViewIds.CBListView);
		// Populating only when the list is empty keeps rows a test has already touched from being
		// replaced.
		if (view.getChildCount() == 0) {
			shadowOf(view).populateItems();
		}
		return view.getChildAt(position);
	}

	private static Bitmap thumbnail(View row) {
		return ((BitmapDrawable) ((ImageView) row.findViewById(ViewIds.CBListThumbnail)).getDrawable()).getBitmap();
	}

	private static int arrow(View row) {
		// Returns the resource id the arrow's drawable was created from, which tells the down
		// image from the up one.
		return shadowOf(((ImageView) row.findViewById(ViewIds.CBListArrow)).getDrawable()).getCreatedFromResId();
	}

	private static String title(View row) {
		return ((TextView) row.findViewById(ViewIds.CBListTitle)).getText().toString();
	}

	@Test
	public void theListShowsTheTagAndTheMapAndEachRowOpensItsScreen() throws Exception {
		CBListViewActivity list = (CBListViewActivity) AppHost.follow(new AppHost().launch());
		assertEquals("Walks", title(row(list, 0)));
		assertEquals("Town centre", title(row(list, 1)));
		// the thumbnail shows inside the mask, and the mask's corners stay clear
		Bitmap map = thumbnail(row(list, 1));
		// Pixel (0,0) is fully transparent because the mask clears the corner, while the centre
		// pixel at (50,50) has full alpha.
		assertEquals(0, map.getPixel(0, 0));
		assertTrue((map.getPixel(50, 50) >>> 24) == 0xff);
		assertNotNull(thumbnail(row(list, 0)));

		ListView listView = (ListView) list.findViewById(ViewIds.CBListView);
		listView.performItemClick(row(list, 0), 0, 0);
		// Peeking leaves the intent queued, so follow can open the tag's own list next.
		Intent tag = shadowOf(list).peekNextStartedActivity();
		assertEquals("walks", ((CBELTag) tag.getSerializableExtra("node")).getId());
		CBListViewActivity walks = (CBListViewActivity) AppHost.follow(list);
		assertEquals("River walk", title(row(walks, 0)));

		// A map row starts the map screen, with the map entry carrying its KML identifier.
		listView.performItemClick(row(list, 1), 1, 1);
		Intent map2 = shadowOf(list).peekNextStartedActivity();
		assertEquals(CBMapBaseViewActivity.class.getName(), map2.getComponent().getClassName());
		assertEquals("http://cs.mapservice.example/town/town.kml", ((CBELMap) map2.getSerializableExtra("map")).identifier);
	}

	@Test
	public void aPressedRowIsHighlightedUntilReleased() throws Exception {
		CBListViewActivity list = (CBListViewActivity) AppHost.follow(new AppHost().launch());
		View row = row(list, 1);
		TextView title = (TextView) row.findViewById(ViewIds.CBListTitle);
		long now = SystemClock.uptimeMillis();
		// Pressing selects the title and switches the arrow to its down drawable; releasing undoes
		// both.
		row.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, 5, 0));
		assertTrue(title.isSelected());
		assertEquals(DrawableIds.list_bg_arrow_dwn, arrow(row));
		row.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 5, 5, 0));
		assertFalse(title.isSelected());
		assertEquals(DrawableIds.list_bg_arrow_up, arrow(row));
		// a row made again, as when it scrolls back into view, shows its own press
		ListView listView = (ListView) list.findViewById(ViewIds.CBListView);
		// getView with a null convertView builds a new row, which must get the same touch handling
		// as the first one.
		View again = listView.getAdapter().getView(1, null, listView);
		again.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, 5, 0));
		assertTrue(((TextView) again.findViewById(ViewIds.CBListTitle)).isSelected());
		assertEquals(DrawableIds.list_bg_arrow_dwn, arrow(again));
	}

	@Test
	public void aMapWithoutThumbnailShowsTheFallbackImage() throws Exception {
		CBStartViewActivity start = new AppHost().launch();
		// The thumbnail is deleted after the launch but before the list is created, so the map row
		// falls back to the bundled image.
		assertTrue(new File(AppEnvironment.DATA.getDataPath(), "town/town_t.jpg").delete());
		CBListViewActivity list = (CBListViewActivity) AppHost.follow(start);
		Bitmap fallback = thumbnail(row(list, 1));
		// images/list_map.png is grey
		assertEquals(0xffb7b7b7, fallback.getPixel(50, 50));
	}
}
