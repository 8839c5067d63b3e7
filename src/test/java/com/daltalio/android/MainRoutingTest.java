/*
 * Checks which screen the start screen routes to. With no startFrom meta in the loaded package,
 * following the launch lands on the package list. With the meta, it opens that web entry as the
 * top menu. The second test changes the package before routing: it rewrites the bundled
 * systemtags.xml, parses it, installs it in AppEnvironment.DATA, then attaches a new URL handler
 * to the start activity.
 */
package com.daltalio.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.ActivityInfo;
import android.webkit.WebView;

import com.daltalio.android.data.AppEnvironment;
import com.daltalio.android.data.MapUri;
import com.daltalio.android.data.xml.CBMLSystemtags;
import com.daltalio.android.list.CBListViewActivity;
import com.daltalio.android.util.CommonUtils;
import com.daltalio.android.util.ViewClassResolver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.simpleframework.xml.core.Persister;

@RunWith(RobolectricTestRunner.class)
public class MainRoutingTest {

	@Test
	public void withoutStartFromTheMainScreenIsThePackagesList() throws Exception {
		CBListViewActivity list = (CBListViewActivity) AppHost.follow(new AppHost().launch());
		assertTrue(AppHost.screen(list).contains("Maps\n"));
		assertEquals("List/cs/sample.pkg", AppHost.lastScreen(list));
	}

	@Test
	public void aStartFromWebEntryOpensAsTheTopMenu() throws Exception {
		CBStartViewActivity start = new AppHost().launch();
		// Drops the intents the launch already started, so only what is started after the package
		// change remains.
		shadowOf(start).clearNextStartedActivities();
		String xml = CommonUtils.readAssetText("systemtags.xml").replace("<members>",
				"<meta name=\"startFrom\" value=\"pages/guide.html\" /><members>");
		CBMLSystemtags pkg = new Persister().read(CBMLSystemtags.class, xml);
		pkg.identifier = new MapUri().getPackageUrl();
		pkg.getMembers();
		AppEnvironment.DATA.setSystemTags(pkg);
		ViewClassResolver.createUrlHandler().attach(start);

		CBWebViewActivity web = (CBWebViewActivity) AppHost.follow(start);
		// As the top menu, the web screen hides its action bar and is fixed to portrait.
		assertTrue(web.isTopMenu);
		assertFalse(web.getActionBar().isShowing());
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, web.getRequestedOrientation());
		WebView page = PagesTest.page(web);
		assertTrue(shadowOf(page).getLastLoadDataWithBaseURL().baseUrl.endsWith("/files/default/pages/guide.html"));
		assertEquals("Web#TOPMENU", AppHost.lastScreen(web));
	}
}
