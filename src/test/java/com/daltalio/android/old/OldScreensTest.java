/*
 * Robolectric tests of the older screens: the splash screen, the map page that loads a configured
 * site, the page's geolocation prompt, the home-button receiver and the web screen. The helper
 * created grants fine location and saves the site URL in the default preferences before the
 * activity is created, because the page URL is already loaded by the end of creation. The helper
 * map runs the full lifecycle up to visible, and click idles the looper so that work posted by
 * dialog buttons has run before the checks.
 */
package com.daltalio.android.old;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.webkit.GeolocationPermissions;
import android.webkit.WebView;
import android.widget.Button;

import com.daltalio.android.AppHost;
import com.daltalio.android.ViewIds;
import com.daltalio.android.component.TopBar;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class OldScreensTest {

	/**
	 * The site URL saved under KEY_SITE_URL. The map screen loads it with "&mapID=" and the "kml"
	 * extra added, for example SITE + "&mapID=town".
	 */
	static final String SITE = "http://localhost:8080/map.html?site=sample";

	static ActivityController<MapActivity> created(Intent intent) {
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
				.putString("KEY_SITE_URL", SITE).commit();
		return Robolectric.buildActivity(MapActivity.class, intent).create();
	}

	static MapActivity map(Intent intent) {
		return created(intent).start().resume().visible().get();
	}

	static void click(AlertDialog dialog, int button) {
		dialog.getButton(button).performClick();
		ShadowLooper.idleMainLooper();
	}

	static WebView page(MapActivity map) {
		return (WebView) map.findViewById(ViewIds.webview);
	}

	@Test
	public void theSplashOpensTheOldMapScreenAfterTwoSeconds() throws Exception {
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
		SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
		// After 1900 ms the splash is still open, and after 2100 ms it is finishing, so its delay
		// falls within that window.
		ShadowLooper.idleMainLooper(1900, java.util.concurrent.TimeUnit.MILLISECONDS);
		assertFalse(splash.isFinishing());
		ShadowLooper.idleMainLooper(200, java.util.concurrent.TimeUnit.MILLISECONDS);
		assertTrue(splash.isFinishing());
		MapActivity map = (MapActivity) AppHost.follow(splash);
		// The map screen opened by the splash starts location watching in its page, naming
		// onLocationChanged as the handler.
		assertEquals("javascript:startWatchLocation('onLocationChanged')", shadowOf(page(map)).getLastLoadedUrl());
	}

	@Test
	public void theOldMapLoadsItsSiteSendsFixesToThePageAndAsksBeforeExit() throws Exception {
		ActivityController<MapActivity> controller = created(new Intent().putExtra("kml", "town"));
		MapActivity map = controller.get();
		assertEquals(SITE + "&mapID=town", shadowOf(page(map)).getLastLoadedUrl());
		controller.start().resume().visible();
		Location fix = new Location(LocationManager.GPS_PROVIDER);
		fix.setLatitude(35.005);
		fix.setLongitude(135.76);
		// The accuracy appears in the script as "5.0", after latitude and longitude.
		fix.setAccuracy(5);
		shadowOf((LocationManager) map.getSystemService(MapActivity.LOCATION_SERVICE)).simulateLocation(fix);
		ShadowLooper.idleMainLooper();
		assertEquals("javascript:onLocationChanged(35.005,135.76,5.0)", shadowOf(page(map)).getLastLoadedUrl());

		// Back does not close the screen at once: it asks first, and only the positive answer
		// finishes it.
		map.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		AlertDialog exit = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Exit the app?", shadowOf(exit).getMessage().toString());
		click(exit, DialogInterface.BUTTON_POSITIVE);
		assertTrue(map.isFinishing());
	}

	@Test
	public void theGeolocationPromptIsAskedOnceAndItsAnswerKept() throws Exception {
		MapActivity map = map(new Intent());
		final List<Boolean> answers = new ArrayList<Boolean>();
		GeolocationPermissions.Callback callback = new GeolocationPermissions.Callback() {
			@Override
			public void invoke(String origin, boolean allow, boolean retain) {
				answers.add(allow);
			}
		};
		GeolocationChromeClient chrome = (GeolocationChromeClient) shadowOf(page(map)).getWebChromeClient();
		// a prompt dismissed with Back denies the request and is asked again
		chrome.onGeolocationPermissionsShowPrompt("http://localhost:8080", callback);
		ShadowAlertDialog.getLatestAlertDialog().cancel();
		ShadowLooper.idleMainLooper();
		assertFalse(PreferenceManager.getDefaultSharedPreferences(map).getBoolean("IS_SET_FINE_LOCATION_ACCESS_ALLOWED", false));
		chrome.onGeolocationPermissionsShowPrompt("http://localhost:8080", callback);
		AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
		// A "No" answers false and sets the saved flag, so two dialogs have been shown in all.
		click(prompt, DialogInterface.BUTTON_NEGATIVE);
		assertEquals(2, ShadowAlertDialog.getShownDialogs().size());
		// Now the prompt is not shown again, yet the callback still gets the saved answer, false,
		// which makes three answers.
		chrome.onGeolocationPermissionsShowPrompt("http://localhost:8080", callback);
		assertEquals(2, ShadowAlertDialog.getShownDialogs().size());
		assertEquals(java.util.Arrays.asList(false, false, false), answers);
		assertTrue(PreferenceManager.getDefaultSharedPreferences(map).getBoolean("IS_SET_FINE_LOCATION_ACCESS_ALLOWED", false));

		// a new screen reads the saved answer, and an accepted prompt is saved too
		MapActivity next = map(new Intent());
		// A new screen loads the saved flag into fineLocationSet when it starts.
		assertTrue(next.fineLocationSet);
		// Clearing the preferences removes the saved answer, so the next screen prompts again. The
		// map helper saves the site URL again first.
		PreferenceManager.getDefaultSharedPreferences(map).edit().clear().commit();
		next = map(new Intent());
		chrome = (GeolocationChromeClient) shadowOf(page(next)).getWebChromeClient();
		chrome.onGeolocationPermissionsShowPrompt("http://localhost:8080", callback);
		click(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_POSITIVE);
		// A "Yes" saves FINE_LOCATION_ACCESS_ALLOWED as true, and the next request is answered
		// true from it.
		assertTrue(PreferenceManager.getDefaultSharedPreferences(map).getBoolean("FINE_LOCATION_ACCESS_ALLOWED", false));
		chrome.onGeolocationPermissionsShowPrompt("http://localhost:8080", callback);
		assertEquals(java.util.Arrays.asList(false, false, false, true, true), answers);
	}

	@Test
	public void theHomeButtonReceiverFinishesItsScreen() throws Exception {
		MapActivity map = map(new Intent());
		new MapActivity.HomeButtonReceive(map).onReceive(map, new Intent());
		assertTrue(map.isFinishing());
	}

	@Test
	public void theWebScreenShowsItsUrlWithACloseButton() throws Exception {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebActivity.class).putExtra("url", "http://localhost:8080/news.html");
		WebActivity web = Robolectric.buildActivity(WebActivity.class, intent).setup().get();
		assertEquals("http://localhost:8080/news.html", shadowOf((WebView) web.findViewById(ViewIds.info_webview)).getLastLoadedUrl());
		// The close button is the first child of the top bar's left container.
		Button close = (Button) ((TopBar) web.findViewById(ViewIds.info_actionview)).getLeftContainer().getChildAt(0);
		assertEquals("Close", close.getText().toString());
		close.performClick();
		assertTrue(web.isFinishing());
	}
}
