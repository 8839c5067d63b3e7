package com.daltalio.android.map;

import static org.junit.Assert.assertTrue;

import android.webkit.JavascriptInterface;

import com.daltalio.android.util.MapHtmlTemplates;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;

/**
 * Each map page against MapWebBridge: the page defines every function the bridge calls, and every
 * Android call that the page makes is a bridge method open to scripts.
 */
public class MapPagesTest {

	@Test
	public void bothPagesKeepTheBridgesContract() throws Exception {
		String[] called = { "initializeMapWithMapRegion(a, b, baseUrl, region, landmark)", "getMapRegion()",
				"setViewWithMapRegion(region)", "panToLatLng(p)", "showLocationMarker(p)", "hideLocationMarker()",
				"hideLandmarkCategory(name)", "unselectLandMark()" };
		for (String page : new String[] { MapHtmlTemplates.MAP_HTML_SATELLITE, MapHtmlTemplates.MAP_HTML_STANDARD }) {
			for (String function : called) {
				// The whole header must match, so a renamed parameter or different spacing fails.
				assertTrue(function, page.contains("function " + function + " {"));
			}
			Matcher calls = Pattern.compile("Android\\.(\\w+)\\(").matcher(page);
			int count = 0;
			while (calls.find()) {
				boolean open = false;
				for (java.lang.reflect.Method m : MapWebBridge.class.getMethods()) {
					// A method needs @JavascriptInterface as well as the name, because WebView
					// lets scripts call only annotated methods.
					open |= m.getName().equals(calls.group(1)) && m.isAnnotationPresent(JavascriptInterface.class);
				}
				assertTrue(calls.group(1), open);
				count++;
			}
			// Without this, a page whose calls the regex misses would pass.
			assertTrue(count >= 4);
		}
	}
}
