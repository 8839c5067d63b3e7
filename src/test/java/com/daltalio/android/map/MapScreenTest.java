/*
 * Robolectric tests that drive the map screen opened by AppHost.openTown and check what it asks
 * its pages to run, the analytics hits it records and the state of its views. Most tests act as
 * the page: they call MapWebBridge methods such as onHtmlLoaded or getMapRegionCallback directly,
 * then read the script the screen answers with through lastScript. Order matters, since each
 * bridge callback has to be given before the script it leads to can be read. The last tests call
 * bridge helpers directly: the reload decision, the choice of landmark language and reading
 * external landmark files.
 */
package com.daltalio.android.map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.res.Configuration;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.daltalio.android.AppHost;
import com.daltalio.android.CBMapInfoViewActivity;
import com.daltalio.android.DrawableIds;
import com.daltalio.android.ViewIds;
import com.daltalio.android.data.xml.extlandmark.CBMLExtLandmark;
import com.daltalio.android.data.xml.extlandmark.CBMLLandmarkFolder;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class MapScreenTest {

	/**
	 * The KML address that the reload test compares against; after the first page load,
	 * needsReload(TOWN) is false, so the opened screen shows this map.
	 */
	static final String TOWN = "http://cs.mapservice.example/town/town.kml";

	static String lastScript(CBMapBaseViewActivity map) {
		ShadowLooper.idleMainLooper();
		return shadowOf(map.currentWebView).getLastLoadedUrl().replace("\\/", "/");
	}

	@Test
	public void theIllustratedMapLoadsWithItsKmlAndSwitchesToTheOtherMapAndBack() throws Exception {
		// The screen opens on the illustrated page in the satellite WebView, loaded with the app's
		// asset folder as its base URL.
		CBMapBaseViewActivity map = AppHost.openTown();
		assertTrue(AppHost.screen(map).contains("Town centre\n"));
		assertSame(map.satelliteMapWebView, map.currentWebView);
		assertTrue(AppHost.html(map.currentWebView).contains("var illustrated = true;\n"));
		assertEquals("file:///android_asset/", shadowOf(map.currentWebView).getLastLoadDataWithBaseURL().baseUrl);
		// The second-to-last hit is the one checked, because the last hit is the "Switch" event
		// asserted next. The screen name of the KML is "Map/cs/town/town.kml".
		assertEquals("Map/cs/town/town.kml", AppHost.hits(map).get(AppHost.hits(map).size() - 2).get("&cd"));
		assertEquals("Switch", AppHost.lastHit(map).get("&ea"));
		assertEquals(View.VISIBLE, map.infoButton.getVisibility());

		// This is the object the page reaches as "Android", the same name the page scripts call.
		MapWebBridge bridge = (MapWebBridge) shadowOf(map.currentWebView).getJavascriptInterface("Android");
		// The init script is expected only after the page reports that it has loaded, so that call
		// comes first.
		bridge.onHtmlLoaded("loaded");
		String init = lastScript(map);
		// The illustrated page is given the map key "town/town" before the KML text. The standard
		// page, checked further down, gets the KML first.
		assertTrue(init.startsWith("javascript:initializeMapWithMapRegion(\"town/town\",\"<?xml"));
		// the external landmark folder and its style go in before </Document>
		assertTrue(init.contains("<Style id=\\\"shop\\\">"));
		assertTrue(init.contains("Tea house</name>"));
		// The last three arguments are the data folder as a file URL, no region (null) and empty
		// options {}.
		assertTrue(init.endsWith("</kml>\",\"file://" + com.daltalio.android.data.AppEnvironment.DATA.getDataPath() + "\",null,{});"));

		// A click only asks the page for its region. The switch itself happens in
		// getMapRegionCallback, so currentWebView stays the same until that call is made.
		map.changeMapButton.performClick();
		assertEquals("javascript:Android.getMapRegionCallback(getMapRegion());", lastScript(map));
		String region = "{\"north\":35.009,\"south\":35.001,\"east\":135.769,\"west\":135.756}";
		bridge.getMapRegionCallback(region);
		ShadowLooper.idleMainLooper();
		assertSame(map.standardMapWebView, map.currentWebView);
		assertTrue(AppHost.html(map.currentWebView).contains("var illustrated = false;\n"));
		assertEquals(View.INVISIBLE, map.infoButton.getVisibility());
		assertEquals("Map/googlemap://TypeStandard", AppHost.lastScreen(map));
		// The standard WebView has its own bridge, so it is fetched again before that page is told
		// it has loaded.
		bridge = (MapWebBridge) shadowOf(map.currentWebView).getJavascriptInterface("Android");
		bridge.onHtmlLoaded("loaded");
		init = lastScript(map);
		assertTrue(init.startsWith("javascript:initializeMapWithMapRegion(\"<?xml"));
		// The region JSON is handed on as an escaped string, so the standard map opens on the same
		// area as the one just left.
		assertTrue(init.endsWith("\"TypeStandard\",\"file://" + com.daltalio.android.data.AppEnvironment.DATA.getDataPath()
				+ "\",\"{\\\"north\\\":35.009,\\\"south\\\":35.001,\\\"east\\\":135.769,\\\"west\\\":135.756}\",{});"));

		map.changeMapButton.performClick();
		// This goes through the standard page's bridge, which is the one that answers the second
		// getMapRegion request.
		bridge.getMapRegionCallback(region);
		// the illustrated page is kept and given the region back
		assertSame(map.satelliteMapWebView, map.currentWebView);
		// The kept illustrated page is not set up again. It is moved to the region by
		// setViewWithMapRegion, and the result comes back through its callback.
		assertTrue(lastScript(map).startsWith("javascript:Android.setViewWithMapRegionCallback(setViewWithMapRegion(\"{"));
		assertEquals(View.VISIBLE, map.infoButton.getVisibility());
		// A "false" answer from the page means the region lies outside the illustrated map, so an
		// alert is shown.
		bridge.setViewWithMapRegionCallback("false");
		assertEquals("You are outside this map.", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
	}

	/**
	 * The marker follows every fix. The map pans only on the first fix, or on every fix while
	 * follow mode is on.
	 */
	@Test
	public void gpsFixesMoveTheMarkerAndPanOnTheFirstFixOrInFollowMode() throws Exception {
		CBMapBaseViewActivity map = AppHost.openTown();
		LocationManager locations = (LocationManager) map.getSystemService(Activity.LOCATION_SERVICE);
		Location fix = new Location(LocationManager.GPS_PROVIDER);
		fix.setLatitude(35.005);
		fix.setLongitude(135.76);
		shadowOf(locations).simulateLocation(fix);
		assertEquals("javascript:Android.panToLatLngCallback(panToLatLng({lat:35.005,lng:135.76}));", lastScript(map));
		// The same fix a second time is no longer the first, and follow mode is off, so only the
		// marker moves.
		shadowOf(locations).simulateLocation(fix);
		assertEquals("javascript:showLocationMarker({lat:35.005,lng:135.76});", lastScript(map));

		// The GPS button turns follow mode on and swaps the button's image to the "on" icon.
		map.gpsButton.performClick();
		assertTrue(map.gpsFollowEnabled);
		assertEquals(DrawableIds.nav_btn_autogpson_up, shadowOf(map.gpsButton.getDrawable()).getCreatedFromResId());
		shadowOf(locations).simulateLocation(fix);
		assertTrue(lastScript(map).contains("panToLatLng"));

		// Losing the GPS provider removes the marker and tells the user.
		map.onProviderDisabled(LocationManager.GPS_PROVIDER);
		assertEquals("javascript:hideLocationMarker();", lastScript(map));
		assertEquals("Location services are turned off.", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
	}

	/**
	 * On pause the screen stops listening for location updates and hides the marker.
	 */
	@Test
	public void pausingStopsLocationUpdates() throws Exception {
		CBMapBaseViewActivity map = AppHost.openTown();
		LocationManager locations = (LocationManager) map.getSystemService(Activity.LOCATION_SERVICE);
		assertTrue(shadowOf(locations).getRequestLocationUpdateListeners().contains(map));
		org.robolectric.shadows.ShadowInstrumentation.getInstrumentation().callActivityOnPause(map);
		assertFalse(shadowOf(locations).getRequestLocationUpdateListeners().contains(map));
		assertEquals("javascript:hideLocationMarker();", lastScript(map));
	}

	@Test
	public void aTappedLandmarkOpensItsPaneSplitByOrientationAndItsCloseButtonHidesIt() throws Exception {
		CBMapBaseViewActivity map = AppHost.openTown();
		MapWebBridge bridge = map.mapController;
		// The title and the content are JSON objects keyed by language. The content holds internal
		// image links and two videos, one with a poster and one without.
		bridge.showLandmarkContent("{\"ja\":\"茶屋\",\"en\":\"Tea house\"}",
				"{\"en\":\"<p>Tea</p><img src=\\\"stroly.internalresource://images/list_map.png\\\" />"
						+ "<img src=\\\"stroly.internalresource://images/none.png\\\" />"
						+ "<video poster=\\\"tea.jpg\\\"><source src=\\\"tea.mp4\\\" /></video>"
						+ "<video controls><source src=\\\"walk.m4v\\\" /></video>\"}");
		ShadowLooper.idleMainLooper();
		assertEquals("Tea house", ((TextView) map.findViewById(ViewIds.landmarkTitleView)).getText().toString());
		String html = AppHost.html(map.landmarkWebView);
		assertTrue(html.contains("<img src=\"file:///android_asset/images/list_map.png\" />"));
		assertTrue(html.contains("<img src=\"file:///android_asset/images/none.png\" />"));
		// A video with a poster becomes that poster image plus a link to the video's first source.
		// One without a poster gets only the link, and no video tag is left.
		assertTrue(html.contains("<img src=\"tea.jpg\" class=\"video-thumb\""));
		assertTrue(html.contains("<a href=\"tea.mp4\" class=\"video-btn\">Play video</a>"));
		assertTrue(html.contains("<a href=\"walk.m4v\" class=\"video-btn\">Play video</a>"));
		assertFalse(html.contains("<video"));
		// Relative sources such as tea.jpg resolve against this base, which is the map's KML path
		// under files/default.
		assertTrue(shadowOf(map.landmarkWebView).getLastLoadDataWithBaseURL().baseUrl.endsWith("/files/default/town/town.kml"));
		assertEquals(View.VISIBLE, map.landmarkContainer.getVisibility());
		// Opening a landmark records an event with category "ShowLandmark", labelled with the
		// shown title.
		assertEquals("ShowLandmark", AppHost.lastHit(map).get("&ec"));
		assertEquals("Tea house", AppHost.lastHit(map).get("&el"));

		// portrait: the map above, the pane below taking 60% of the height
		int height = map.mapContainer.getLayoutParams().height + map.landmarkContainer.getLayoutParams().height;
		// In portrait the pane takes 60% of the two heights: with 1000 px in total it gets 600.
		// The delta of 1 allows for rounding.
		assertEquals((int) (height * 0.6f), map.landmarkContainer.getLayoutParams().height, 1);
		assertEquals(View.GONE, map.gpsButton.getVisibility());
		// Only the orientation changes. The frame then lays out side by side, and the two panes
		// get equal widths.
		Configuration land = new Configuration(map.getResources().getConfiguration());
		land.orientation = Configuration.ORIENTATION_LANDSCAPE;
		map.onConfigurationChanged(land);
		assertEquals(LinearLayout.HORIZONTAL, ((LinearLayout) map.findViewById(ViewIds.CBMapFrameView)).getOrientation());
		assertEquals(map.mapContainer.getLayoutParams().width, map.landmarkContainer.getLayoutParams().width);

		// Closing the pane gives the map its full height back, shows the GPS button again and
		// clears the page's selection.
		map.landmarkCloseButton.performClick();
		assertEquals(View.INVISIBLE, map.landmarkContainer.getVisibility());
		assertEquals(View.VISIBLE, map.gpsButton.getVisibility());
		assertEquals(LinearLayout.LayoutParams.MATCH_PARENT, map.mapContainer.getLayoutParams().height);
		assertEquals("javascript:unselectLandMark();", lastScript(map));
	}

	@Test
	public void aMapLinkInThePaneOpensThatMapWithItsLandmarkCategory() throws Exception {
		CBMapBaseViewActivity map = AppHost.openTown();
		// A tap on a map link opens that map in a new screen. Its "category" query value is kept
		// as the initial landmark category.
		AppHost.tap(map.landmarkWebView,
				"http://cs.mapservice.example/walks/river.kml?category=bridges");
		CBMapBaseViewActivity river = (CBMapBaseViewActivity) AppHost.follow(map);
		assertEquals("bridges", river.mapItem.initialLM);
		river.mapController.onHtmlLoaded("loaded");
		// The category reaches the page in the options argument as categoryToSelect, while the
		// region stays null.
		assertTrue(lastScript(river).endsWith(",null,\"{\\\"categoryToSelect\\\":\\\"bridges\\\"}\");"));
	}

	@Test
	public void theInfoButtonOpensTheMapsMetadataTable() throws Exception {
		CBMapBaseViewActivity map = AppHost.openTown();
		// The info screen lists each metadata field as a label row followed by a value row. The
		// "&" in the description is escaped as &amp;, and the reference is wrapped so long URLs
		// can break.
		map.infoButton.performClick();
		CBMapInfoViewActivity info = (CBMapInfoViewActivity) AppHost.follow(map);
		String html = AppHost.html((WebView) info.findViewById(ViewIds.cbWebView));
		assertTrue(html.contains("<h1>Map information</h1>"));
		assertTrue(html.contains("<tr><td>Title</td></tr>\n<tr><td>Sample Town centre</td></tr>"));
		assertTrue(html.contains("<tr><td>Creator</td></tr>\n<tr><td>Sample Town tourist office</td></tr>"));
		assertTrue(html.contains("<tr><td>Created</td></tr>\n<tr><td>2014-04-01</td></tr>"));
		assertTrue(html.contains("<tr><td>Rights</td></tr>\n<tr><td>CC BY 4.0</td></tr>"));
		assertTrue(html.contains("<tr><td>Contributor</td></tr>\n<tr><td>Town volunteers</td></tr>"));
		assertTrue(html.contains("<tr><td>Reference</td></tr>\n<tr><td><span style=\"word-break:break-all;\">https://www.example.org/sample-town/</span></td></tr>"));
		assertTrue(html.contains("<tr><td>Description</td></tr>\n<tr><td>Sights &amp; shops around the station.</td></tr>"));
		assertEquals("MapInfo#town.kml", AppHost.lastScreen(info));
	}

	@Test
	public void aPageIsReloadedOnlyForAnotherKmlOrMapTypeOrAfterTwoTypeRequests() throws Exception {
		CBMapBaseViewActivity map = AppHost.openTown();
		MapWebBridge bridge = map.mapController;
		// After this load the illustrated town page is current. A request for the same KML keeps
		// it, and "TypeStandard" asks for a different page.
		bridge.onHtmlLoaded("loaded");
		assertFalse(bridge.needsReload(TOWN));
		assertTrue(bridge.needsReload("TypeStandard"));
		// The standard page has now loaded. The same type keeps it, and the town KML needs a
		// reload.
		bridge.onHtmlLoaded("loaded");
		assertFalse(bridge.needsReload("TypeStandard"));
		assertTrue(bridge.needsReload(TOWN));
		// A second request for the town right after the first returns false even though no page
		// has loaded in between, so needsReload itself records what was asked for.
		assertFalse(bridge.needsReload(TOWN));
		// A new KML address needs a reload, and its KML text is read into mapKml.
		assertTrue(bridge.needsReload("http://cs.mapservice.example/walks/river.kml"));
		assertTrue(bridge.mapKml.contains("River walk"));
	}

	@Test
	public void landmarkTextIsPickedInTheLanguageThenEnglishThenTheFirstKey() throws Exception {
		MapWebBridge bridge = AppHost.openTown().mapController;
		// The requested language is used first, then "en", then the first key in the text: "de"
		// here. Text that is not JSON gives "".
		assertEquals("茶屋", bridge.pickLocalizedText("{\"en\":\"Tea house\",\"ja\":\"茶屋\"}", "ja"));
		assertEquals("Tea house", bridge.pickLocalizedText("{\"ja\":\"茶屋\",\"en\":\"Tea house\"}", "fr"));
		assertEquals("Teehaus", bridge.pickLocalizedText("{\"de\":\"Teehaus\",\"it\":\"Sala da tè\"}", "fr"));
		assertEquals("", bridge.pickLocalizedText("Tea house", "en"));
	}

	@Test
	public void externalLandmarksAreReadFromTheGivenFile() throws Exception {
		AppHost.initEnvironment();
		File kml = File.createTempFile("shops", ".kml");
		Files.write(kml.toPath(), "<kml><Document><Folder id=\"shops\"/></Document></kml>".getBytes("UTF-8"));
		// The folder identifier is the given URL, then "#", then the folder's id attribute from
		// the file.
		CBMLExtLandmark landmarks = (CBMLExtLandmark) CBMLExtLandmark.createLandmarks(kml.getPath(),
				"http://cs.mapservice.example/town/shops.kml", false);
		assertEquals("http://cs.mapservice.example/town/shops.kml#shops",
				((CBMLLandmarkFolder) landmarks.getLandmarkFolders().get(0)).identifier);
	}
}
