/*
 * Robolectric tests of the application info screen reached from the guide page, and of
 * InfoActivity, the screen each of its rows opens. They check each row's touch colouring and the
 * intent it starts, the page each type loads and its screen name, escaping in the map info
 * template, the English folder under another locale, and link handling. The rows helper finds
 * preference rows by walking the view tree, and touch drives them with synthesized motion events.
 * openAppInfo and info reach the screens two ways: through navigation, or by building an activity
 * straight from an intent.
 */
package com.daltalio.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;

import com.daltalio.android.component.TopBar;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
public class AppInfoTest {

	/**
	 * Tapping the sysInfo system URL in the guide makes the guide start ApplicationInfoActivity,
	 * which follow then builds.
	 */
	static ApplicationInfoActivity openAppInfo() throws Exception {
		CBWebViewActivity guide = PagesTest.openGuide();
		AppHost.tap(PagesTest.page(guide), "daltalio.sysurl://sysInfo");
		return (ApplicationInfoActivity) AppHost.follow(guide);
	}

	/** The preference rows, each the view that holds a text_for_list label. */
	static List<View> rows(View view, List<View> out) {
		// A row is a view group whose first child is the label; the label itself never matches,
		// and a matched row's children are not searched further.
		if (view.findViewById(ViewIds.text_for_list) != null && view.getId() != ViewIds.text_for_list
				&& view instanceof ViewGroup && ((ViewGroup) view).getChildAt(0).getId() == ViewIds.text_for_list) {
			out.add(view);
		} else if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				rows(((ViewGroup) view).getChildAt(i), out);
			}
		}
		return out;
	}

	static void touch(View row, int action) {
		long now = SystemClock.uptimeMillis();
		// Down time and event time are both now, and the event lands at (1, 1) with no meta state.
		row.dispatchTouchEvent(MotionEvent.obtain(now, now, action, 1, 1, 0));
	}

	static TextView label(View row) {
		return (TextView) row.findViewById(ViewIds.text_for_list);
	}

	@Test
	public void eachRowOpensThePageItsLabelNames() throws Exception {
		ApplicationInfoActivity info = openAppInfo();
		TopBar bar = (TopBar) info.findViewById(ViewIds.application_info_actionview);
		assertEquals("Application info", bar.getTitle().toString());
		assertEquals("Map list", ((Button) bar.getLeftContainer().getChildAt(0)).getText().toString());
		assertEquals("AppInfo", AppHost.lastScreen(info));
		List<View> rows = rows(info.findViewById(ViewIds.container_preference_list), new ArrayList<View>());
		assertEquals(4, rows.size());
		String[] labels = { "Website", "Help", "About this package", "Terms of use" };
		// Pairs with labels by index; -1 marks the Website row, which opens a URL instead of an
		// info page with a type extra.
		int[] types = { -1, 1, 0, 3 };
		for (int i = 0; i < rows.size(); i++) {
			assertEquals(labels[i], label(rows.get(i)).getText().toString());
			// Pressing only highlights the label in white; nothing may start until the finger
			// lifts.
			touch(rows.get(i), MotionEvent.ACTION_DOWN);
			assertEquals(0xFFFFFFFF, label(rows.get(i)).getCurrentTextColor());
			assertNull(shadowOf(info).peekNextStartedActivity());
			touch(rows.get(i), MotionEvent.ACTION_UP);
			// Lifting restores opaque black text and starts the row's screen.
			assertEquals(0xFF000000, label(rows.get(i)).getCurrentTextColor());
			// getNextStartedActivity removes the intent, so the next row's peek starts with no
			// pending start.
			Intent next = shadowOf(info).getNextStartedActivity();
			if (types[i] < 0) {
				assertEquals("https://www.example.org/", next.getDataString());
			} else {
				assertEquals(types[i], next.getIntExtra("type", -1));
				// Every info page gets this screen's title as prevTitle.
				assertEquals("Application info", next.getStringExtra("prevTitle"));
			}
		}
		// a cancelled touch selects nothing
		touch(rows.get(1), MotionEvent.ACTION_DOWN);
		// Cancelling after a press starts nothing and drops the highlight.
		touch(rows.get(1), MotionEvent.ACTION_CANCEL);
		assertNull(shadowOf(info).getNextStartedActivity());
		assertEquals(0xFF000000, label(rows.get(1)).getCurrentTextColor());
	}

	/**
	 * Builds InfoActivity straight from the given extras, without the navigation that openAppInfo
	 * goes through.
	 */
	static InfoActivity info(Intent extras) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), InfoActivity.class).putExtras(extras);
		return Robolectric.buildActivity(InfoActivity.class, intent).setup().get();
	}

	static WebView page(InfoActivity info) {
		return (WebView) info.findViewById(ViewIds.info_webview);
	}

	@Test
	public void theInfoScreenShowsThePageOfItsType() throws Exception {
		ApplicationInfoActivity appInfo = openAppInfo();
		List<View> rows = rows(appInfo.findViewById(ViewIds.container_preference_list), new ArrayList<View>());
		touch(rows.get(1), MotionEvent.ACTION_DOWN);
		touch(rows.get(1), MotionEvent.ACTION_UP);
		InfoActivity help = (InfoActivity) AppHost.follow(appInfo);
		TopBar bar = (TopBar) help.findViewById(ViewIds.info_actionview);
		assertEquals("How to use", bar.getTitle().toString());
		// The Help row, type 1, loads the English help page from the assets.
		assertEquals("file:///android_asset/en/how_to_use.html", shadowOf(page(help)).getLastLoadedUrl());
		assertEquals("HELP", AppHost.lastScreen(help));
		((Button) bar.getLeftContainer().getChildAt(0)).performClick();
		assertTrue(help.isFinishing());

		InfoActivity pkg = info(new Intent().putExtra("type", 0));
		assertEquals("file:///android_asset/en/package_info.html", shadowOf(page(pkg)).getLastLoadedUrl());
		assertEquals("PkgInfo", AppHost.lastScreen(pkg));
		InfoActivity license = info(new Intent().putExtra("type", 3));
		assertEquals("file:///android_asset/en/license_info.html", shadowOf(page(license)).getLastLoadedUrl());
		assertEquals("License", AppHost.lastScreen(license));
		// Type 4 loads the url extra itself, and its screen name is that URL after a Web/ prefix.
		InfoActivity web = info(new Intent().putExtra("type", 4).putExtra("url", "https://www.example.org/"));
		assertEquals("https://www.example.org/", shadowOf(page(web)).getLastLoadedUrl());
		assertEquals("Web/https://www.example.org/", AppHost.lastScreen(web));
		// The back key finishes the web screen.
		web.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(web.isFinishing());
	}

	@Test
	public void theMapInfoTemplateIsFilledWithEscapedValues() throws Exception {
		// The title's &, < and > must be escaped, and the creator's $1 and backslash, which a
		// regular-expression replacement string treats specially, must come through unchanged.
		InfoActivity map = info(new Intent().putExtra("type", 2).putExtra("title", "Rivers & <Bridges>")
				.putExtra("creator", "Office $1 \\ team").putExtra("created", "2014").putExtra("description", "d")
				.putExtra("rights", "r").putExtra("contributor", "c").putExtra("reference", "https://www.example.org/"));
		String html = AppHost.html(page(map));
		assertTrue(html.contains("<h1>Rivers &amp; &lt;Bridges&gt;</h1>"));
		assertTrue(html.contains("<dd>Office $1 \\ team</dd>"));
		assertTrue(html.contains("<dd>https://www.example.org/</dd>"));
		// The screen name keeps the raw, unescaped title.
		assertEquals("MapInfo/Rivers & <Bridges>", AppHost.lastScreen(map));
	}

	@Test
	@Config(qualifiers = "ja")
	public void pagesComeFromTheDefaultLanguageFolderWhenTheDevicesIsMissing() throws Exception {
		// Under the ja qualifier both the license page and the map template still come from the en
		// folder.
		InfoActivity license = info(new Intent().putExtra("type", 3));
		assertEquals("file:///android_asset/en/license_info.html", shadowOf(page(license)).getLastLoadedUrl());
		InfoActivity map = info(new Intent().putExtra("type", 2).putExtra("title", "t").putExtra("creator", "c")
				.putExtra("created", "x").putExtra("description", "d").putExtra("rights", "r")
				.putExtra("contributor", "c").putExtra("reference", "f"));
		assertTrue(AppHost.html(page(map)).contains("<h1>t</h1>"));
	}

	@Test
	public void theLicenseLinkOpensTheLicensePageAndOtherLinksTheViewer() throws Exception {
		InfoActivity help = info(new Intent().putExtra("type", 1));
		// The lisence scheme, spelled as here, opens the type 3 license page; any other URL starts
		// an ACTION_VIEW intent.
		AppHost.tap(page(help), "lisence://open");
		assertEquals(3, shadowOf(help).getNextStartedActivity().getIntExtra("type", -1));
		AppHost.tap(page(help), "https://www.example.org/");
		assertEquals(Intent.ACTION_VIEW, shadowOf(help).getNextStartedActivity().getAction());
	}
}
