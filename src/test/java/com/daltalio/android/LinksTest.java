/*
 * Drives links tapped in the town guide's web page and checks where each one leads. Each test
 * opens the guide through PagesTest.openGuide, taps a URL with AppHost.tap, then reads the shadow
 * activity's queue of started intents; each getNextStartedActivity call takes the next intent off
 * that queue. Audio, share and event links are checked elsewhere: through the player on the shared
 * UrlOpener, the share targets the package manager can resolve, and the hits AppHost records.
 */
package com.daltalio.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.ResolveInfo;

import com.daltalio.android.audio.AudioPlayer;
import com.daltalio.android.list.CBListViewActivity;
import com.daltalio.android.map.CBMapBaseViewActivity;

import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;

@RunWith(RobolectricTestRunner.class)
public class LinksTest {

	/**
	 * Returns null when the tap started nothing. An explicit intent gives its class name with the
	 * package prefix cut off, so com.daltalio.android.map.CBMapBaseViewActivity becomes
	 * .map.CBMapBaseViewActivity. An implicit intent gives its action and data joined by a space.
	 */
	static String opened(CBWebViewActivity guide, String url) {
		AppHost.tap(PagesTest.page(guide), url);
		Intent next = shadowOf(guide).getNextStartedActivity();
		return next == null ? null : next.getComponent() != null ? next.getComponent().getClassName().substring("com.daltalio.android".length()) : next.getAction() + " " + next.getData();
	}

	@Test
	public void eachKindOfLinkOpensItsScreen() throws Exception {
		CBWebViewActivity guide = PagesTest.openGuide();
		String data = "file://" + com.daltalio.android.data.AppEnvironment.DATA.getDataPath();
		assertEquals(".ApplicationInfoActivity", opened(guide, "daltalio.sysurl://sysInfo"));
		// The store link and a help link with a page parameter start no activity here, so opened
		// returns null for both.
		assertNull(opened(guide, "daltalio.sysurl://mapStore"));
		assertNull(opened(guide, "daltalio.sysurl://help?page=2"));
		// The sysurl map command with a remote target opens the map info screen, while a file URL
		// to a .kml under the data path opens the map screen itself.
		assertEquals(".CBMapInfoViewActivity", opened(guide, "daltalio.sysurl://map?target=http://cs.mapservice.example/town/town.kml"));
		assertEquals(".map.CBMapBaseViewActivity", opened(guide, data + "/town/town.kml"));
		assertEquals(".list.CBListViewActivity", opened(guide, "http://cs.mapservice.example/sample.pkg#walks"));
		// A local HTML page is checked through the intent's url extra rather than its class, so it
		// is tapped directly instead of going through opened.
		AppHost.tap(PagesTest.page(guide), data + "/pages/guide_land.html");
		assertEquals(data + "/pages/guide_land.html", shadowOf(guide).getNextStartedActivity().getStringExtra("url"));
		assertEquals(".CBVideoViewActivity", opened(guide, "https://www.example.org/media/tea.mp4?title=Tea%20ceremony"));
		// A plain web URL that matches no special case ends up as a view intent for the system to
		// handle.
		assertEquals("android.intent.action.VIEW https://www.example.org/", opened(guide, "https://www.example.org/"));
	}

	@Test
	public void audioCommandsPlayAndStopAPackageFile() throws Exception {
		CBWebViewActivity guide = PagesTest.openGuide();
		// Gives every media source a 1000 ms duration and no preparation delay, so the shadow
		// player can prepare and start as soon as the main looper runs.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
		AppHost.tap(PagesTest.page(guide), "daltalio.project.internal://playAudio?file=default/town/chime.wav");
		// The prepare is asynchronous; idling the looper lets it finish, and playback then starts.
		ShadowLooper.idleMainLooper();
		// The player is held by the shared default opener, so the test reads it there and not from
		// the activity.
		AudioPlayer audio = UrlOpener.defaultOpener.audioPlayer;
		assertTrue(player(audio).isPlaying());
		AppHost.tap(PagesTest.page(guide), "daltalio.project.internal://stopAudio");
		assertFalse(player(audio).isPlaying());
	}

	/**
	 * Reads AudioPlayer's player field by reflection, because the field is not visible from this
	 * package.
	 */
	static android.media.MediaPlayer player(AudioPlayer audio) throws Exception {
		java.lang.reflect.Field player = AudioPlayer.class.getDeclaredField("player");
		player.setAccessible(true);
		return (android.media.MediaPlayer) player.get(audio);
	}

	@Test
	public void shareLinksGoToTheAppsShareScreenOrItsMarketPage() throws Exception {
		CBWebViewActivity guide = PagesTest.openGuide();
		// With no app yet resolving a plain-text send, the share link falls back to the app's
		// market page.
		assertEquals("android.intent.action.VIEW market://details?id=com.twitter.android",
				opened(guide, "daltalio.project.internal://sendTweet?message=Sample%20Town&url=https://www.example.org/"));
		// Registers an activity that answers a text/plain ACTION_SEND, so the next tap finds a
		// share target.
		ResolveInfo twitter = new ResolveInfo();
		twitter.activityInfo = new ActivityInfo();
		twitter.activityInfo.name = "com.twitter.android.composer.ComposerActivity";
		twitter.activityInfo.applicationInfo = new ApplicationInfo();
		twitter.activityInfo.applicationInfo.packageName = "com.twitter.android";
		shadowOf(guide.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_SEND).setType("text/plain"), twitter);
		AppHost.tap(PagesTest.page(guide), "daltalio.project.internal://sendTweet?message=Sample%20Town&url=https://www.example.org/");
		Intent share = shadowOf(guide).getNextStartedActivity();
		assertEquals("com.twitter.android.composer.ComposerActivity", share.getComponent().getClassName());
		// The message and url parameters are joined with a space into the shared text, with %20
		// decoded to a space.
		assertEquals("Sample Town https://www.example.org/", share.getStringExtra(Intent.EXTRA_TEXT));
		// The second share link has no registered target, so it also goes to its market page.
		assertEquals("android.intent.action.VIEW market://details?id=com.facebook.katana",
				opened(guide, "daltalio.project.internal://sendFacebook?url=https://www.example.org/"));
	}

	@Test
	public void anEventLinkSendsItsEvent() throws Exception {
		CBWebViewActivity guide = PagesTest.openGuide();
		// k1, k2 and k3 become the event's action, label and value, under the fixed category
		// CUSTOM.
		AppHost.tap(PagesTest.page(guide), "daltalio.project.internal://sendEvent?k1=guide&k2=liked&k3=3");
		Map<String, String> hit = AppHost.lastHit(guide);
		assertEquals("CUSTOM", hit.get("&ec"));
		assertEquals("guide", hit.get("&ea"));
		assertEquals("liked", hit.get("&el"));
		assertEquals("3", hit.get("&ev"));
		int sent = AppHost.hits(guide).size();
		// A sendEvent that carries only k1 records no hit, so the hit count stays the same.
		AppHost.tap(PagesTest.page(guide), "daltalio.project.internal://sendEvent?k1=guide");
		assertEquals(sent, AppHost.hits(guide).size());
	}
}
