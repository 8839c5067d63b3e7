/*
 * Covers the web-page screens: the guide opened from the town map's landmark pane, remote pages,
 * and the help, legal and package-info pages. It also covers how CBELWeb picks a page ref.
 * LinksTest and VideoTest reuse the openGuide and page helpers to reach a guide and tap links in
 * it. The ref tests parse small web entries with Simple XML and call resolveRef with an
 * orientation; resolveRef picks among the alter elements by device, orientation and language, then
 * resolves the chosen ref against the base URL.
 */
package com.daltalio.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.res.Configuration;
import android.webkit.WebView;

import com.daltalio.android.data.AppEnvironment;
import com.daltalio.android.data.xml.CBELWeb;
import com.daltalio.android.data.xml.CBMLSystemtags;
import com.daltalio.android.map.CBMapBaseViewActivity;

import java.net.URI;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.simpleframework.xml.core.Persister;

@RunWith(RobolectricTestRunner.class)
public class PagesTest {

	/** The town guide, opened from its link in the town map's landmark pane. */
	static CBWebViewActivity openGuide() throws Exception {
		CBMapBaseViewActivity map = AppHost.openTown();
		WebView pane = (WebView) map.findViewById(ViewIds.landmarkView);
		// tap returns true here, meaning the pane handled the link; the cast below shows the link
		// started a CBWebViewActivity.
		assertTrue(AppHost.tap(pane, "http://cs.mapservice.example/pages/guide.html"));
		return (CBWebViewActivity) AppHost.follow(map);
	}

	/**
	 * Takes a CBHelpViewActivity, so this one helper serves the guide, help, legal and
	 * package-info screens that this file passes to it.
	 */
	static WebView page(CBHelpViewActivity activity) {
		return (WebView) activity.findViewById(ViewIds.cbWebView);
	}

	@Test
	public void aWebEntryOpensInTheAppAndFollowsTheOrientation() throws Exception {
		CBWebViewActivity guide = openGuide();
		assertEquals("pages/guide.html", guide.currentNode.getRef());
		assertFalse(guide.isTopMenu);
		assertTrue(AppHost.html(page(guide)).contains("<h1>Town guide</h1>"));
		assertEquals("Web#guide.html", AppHost.lastScreen(guide));
		// A copy of the current configuration switched to landscape makes the guide reload in
		// place with its wide page.
		Configuration land = new Configuration(guide.getResources().getConfiguration());
		land.orientation = Configuration.ORIENTATION_LANDSCAPE;
		guide.onConfigurationChanged(land);
		assertTrue(AppHost.html(page(guide)).contains("<h1>Town guide (wide)</h1>"));
	}

	@Test
	public void aRemoteWebEntryLoadsItsUrl() throws Exception {
		CBWebViewActivity guide = openGuide();
		guide.loadUrl("https://www.example.org/news.html", null);
		// With baseUrl cleared, loadHelpPage returns false and the screen is marked remote; its
		// base URL then comes from the URL it loaded.
		guide.baseUrl = null;
		assertFalse(guide.loadHelpPage());
		assertTrue(guide.isRemote);
		assertEquals("https://www.example.org/news.html", guide.getBaseUrl());
	}

	static CBELWeb web(String alters) throws Exception {
		CBELWeb web = new Persister().read(CBELWeb.class,
				"<web ref=\"p.html\"><meta name=\"openAs\" value=\"inapp\"/>" + alters + "</web>");
		web.setBaseURL(URI.create("http://cs.mapservice.example/sample.pkg"));
		return web;
	}

	@Test
	public void aWebRefResolvesByDeviceOrientationAndLanguage() throws Exception {
		AppHost.initEnvironment();
		int portrait = Configuration.ORIENTATION_PORTRAIT;
		int landscape = Configuration.ORIENTATION_LANDSCAPE;
		CBELWeb web = web("<alter device=\"Android\" orientation=\"portrait\" xml:lang=\"ja\" ref=\"ja.html\"/>"
				+ "<alter device=\"Android\" orientation=\"portrait\" xml:lang=\"en\" ref=\"en.html\"/>"
				+ "<alter device=\"Android\" orientation=\"landscape\" xml:lang=\"de\" ref=\"de.html\"/>"
				+ "<alter device=\"Android\" orientation=\"landscape\" xml:lang=\"fr\" ref=\"fr.html\"/>");
		// In portrait, of the ja and en alters, the en one is chosen.
		assertEquals("http://cs.mapservice.example/en.html", web.resolveRef(portrait));
		// no English: the first ref seen for the orientation
		assertEquals("http://cs.mapservice.example/de.html", web.resolveRef(landscape));
		// An alter with a device and a language but no orientation matches either orientation, so
		// landscape takes any.html and not the alter whose only attribute is ref.
		web = web("<alter device=\"Android\" xml:lang=\"en\" ref=\"any.html\"/><alter ref=\"deny\"/>");
		assertEquals("http://cs.mapservice.example/any.html", web.resolveRef(landscape));
		// The iPhone alter is skipped on Android. An alter with no device still matches by
		// orientation. With nothing matching portrait, the entry's own ref p.html is used.
		web = web("<alter device=\"iPhone\" ref=\"i.html\"/><alter orientation=\"landscape\" ref=\"wide.html\"/>");
		assertEquals("http://cs.mapservice.example/wide.html", web.resolveRef(landscape));
		assertEquals("http://cs.mapservice.example/p.html", web.resolveRef(portrait));
		// a web entry with neither alters nor metas
		web = new Persister().read(CBELWeb.class, "<web ref=\"p.html\"/>");
		web.setBaseURL(URI.create("http://cs.mapservice.example/sample.pkg"));
		assertEquals("http://cs.mapservice.example/p.html", web.resolveRef(portrait));
		// With no meta elements, getMeta returns null.
		assertNull(web.getMeta("openAs"));
	}

	@Test
	@Config(qualifiers = "large")
	public void aLargeScreenFallsBackToThePhoneRefs() throws Exception {
		AppHost.initEnvironment();
		// Under the large qualifier, landscape takes the Android-large ref. Portrait has no large
		// match, so it falls back to the Android phone ref.
		CBELWeb web = web("<alter device=\"Android-large\" orientation=\"landscape\" ref=\"tab.html\"/>"
				+ "<alter device=\"Android\" orientation=\"portrait\" ref=\"phone.html\"/>");
		assertEquals("http://cs.mapservice.example/tab.html", web.resolveRef(Configuration.ORIENTATION_LANDSCAPE));
		assertEquals("http://cs.mapservice.example/phone.html", web.resolveRef(Configuration.ORIENTATION_PORTRAIT));
		// the large screen's refs without orientation come before the phone's fallback
		web = web("<alter device=\"Android-large\" ref=\"tab.html\"/>"
				+ "<alter device=\"Android\" orientation=\"landscape\" ref=\"phone.html\"/>");
		assertEquals("http://cs.mapservice.example/tab.html", web.resolveRef(Configuration.ORIENTATION_PORTRAIT));
	}

	@Test
	public void theHelpPageCarriesThePackagesScriptAndStyleAndItsBackButtonWalksItsHistory() throws Exception {
		CBWebViewActivity guide = openGuide();
		AppHost.tap(page(guide), "daltalio.sysurl://help");
		CBHelpViewActivity help = (CBHelpViewActivity) AppHost.follow(guide);
		String html = AppHost.html(page(help));
		// The customize script built from the package's customHelp settings and the package's
		// style rule are both embedded in the help HTML, which loads with the English asset folder
		// as its base URL.
		assertTrue(html.contains("function customize()\n{\n\tdeleteById(\"store\");\n\treplaceById(\"intro\",\"Welcome to Sample Town.\");\n}\n"));
		assertTrue(html.contains("body { color: #203040; }"));
		assertEquals("file:///android_asset/en/", shadowOf(page(help)).getLastLoadDataWithBaseURL().baseUrl);
		assertEquals("Help", AppHost.lastScreen(help));

		// The back button calls goBack while the web view can go back, and finishes the screen
		// once it cannot.
		shadowOf(page(help)).setCanGoBack(true);
		help.findViewById(ViewIds.btn_back).performClick();
		assertEquals(1, shadowOf(page(help)).getGoBackInvocations());
		assertFalse(help.isFinishing());
		shadowOf(page(help)).setCanGoBack(false);
		help.findViewById(ViewIds.btn_back).performClick();
		assertTrue(help.isFinishing());
	}

	@Test
	public void theHelpPageOpenedWithoutExtrasCarriesTheLoadedPackagesScript() throws Exception {
		new AppHost().launch();
		// Built with no intent extras, the help screen still takes its script from the package the
		// launch loaded.
		CBHelpViewActivity help = org.robolectric.Robolectric.buildActivity(CBHelpViewActivity.class).setup().get();
		assertTrue(AppHost.html(page(help)).contains("deleteById(\"store\");"));
	}

	@Test
	public void anAnchorIsScrolledToOnResume() throws Exception {
		CBWebViewActivity guide = openGuide();
		AppHost.tap(page(guide), "daltalio.sysurl://help");
		CBHelpViewActivity help = (CBHelpViewActivity) AppHost.follow(guide);
		// loadIdentifier sets the anchor maps; on resume the screen scrolls there by loading a
		// javascript URL that sets location.hash.
		help.loadIdentifier(AppEnvironment.DATA.getSystemTags().identifier, "maps");
		org.robolectric.shadows.ShadowInstrumentation.getInstrumentation().callActivityOnResume(help);
		assertEquals("javascript:location.hash = 'maps';", shadowOf(page(help)).getLastLoadedUrl());
	}

	@Test
	public void theLegalPageAndThePackageInfoOpenFromTheirLinks() throws Exception {
		CBWebViewActivity guide = openGuide();
		AppHost.tap(page(guide), "daltalio.sysurl://license");
		CBLegalViewActivity legal = (CBLegalViewActivity) AppHost.follow(guide);
		assertTrue(AppHost.html(page(legal)).contains("<h1>Terms of use</h1>"));
		assertEquals("License", AppHost.lastScreen(legal));

		// The %23 in the target decodes to #, so the target names the walks tag inside sample.pkg.
		// The info page loads with the package folder as its base and is reported as PkgInfo with
		// the package file name.
		AppHost.tap(page(guide), "daltalio.sysurl://folder?target=http://cs.mapservice.example/sample.pkg%23walks");
		CBPackageInfoViewActivity info = (CBPackageInfoViewActivity) AppHost.follow(guide);
		String html = AppHost.html(page(info));
		assertTrue(html.contains("<h1>Package info</h1>\n<p>Maps of Sample Town, made by its tourist office.</p>"));
		assertTrue(shadowOf(page(info)).getLastLoadDataWithBaseURL().baseUrl.endsWith("/files/default/"));
		assertEquals("PkgInfo#sample.pkg", AppHost.lastScreen(info));
	}

	@Test
	public void theCustomHelpScriptKeepsTheFirstReplaceOfEachTargetAndContinuesItsLines() throws Exception {
		AppHost.initEnvironment();
		// The ja customHelp is ignored in favour of the en one. Of the two replaces for t, only
		// the first is kept. A newline in its text is continued with a backslash, and quotes and
		// backslashes are escaped.
		CBMLSystemtags pkg = new Persister().read(CBMLSystemtags.class, "<taglist><epoch>2</epoch><meta name=\"a\" value=\"b\"/>"
				+ "<settings><customHelp xml:lang=\"ja\"><delete for=\"x\"/></customHelp>"
				+ "<customHelp xml:lang=\"en\"><replace for=\"t\">a\nb</replace><replace for=\"t\">c</replace>"
				+ "<replace for=\"q\">say \"hi\" \\ now</replace></customHelp></settings></taglist>");
		assertEquals("function customize()\n{\n\treplaceById(\"t\",\"a\\\nb\");\n\treplaceById(\"q\",\"say \\\"hi\\\" \\\\ now\");\n}\n",
				pkg.getCustomHelpScript());
		// A package with no settings still yields a customize function with an empty body.
		pkg = new Persister().read(CBMLSystemtags.class, "<taglist><epoch>2</epoch><meta name=\"a\" value=\"b\"/></taglist>");
		assertEquals("function customize()\n{\n}\n", pkg.getCustomHelpScript());
	}
}
