/*
 * Checks the analytics trail. The launch's first hit is a screenview named Start that carries the
 * configured tracking id. Following on to the package list records List/cs/sample.pkg as the last
 * screen. That same screen parameter must also appear in a message logged under the Analytics tag.
 */
package com.daltalio.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class ReportsTest {

	@Test
	public void eachScreenIsReportedToTheTrackerWhichKeepsAndLogsIt() throws Exception {
		CBStartViewActivity start = new AppHost().launch();
		Map<String, String> hit = AppHost.hits(start).get(0);
		assertEquals("Start", hit.get("&cd"));
		assertEquals("screenview", hit.get("&t"));
		assertEquals("UA-00000000-1", hit.get("&tid"));
		AppHost.follow(start);
		assertEquals("List/cs/sample.pkg", AppHost.lastScreen(start));
		boolean logged = false;
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Analytics")) {
			logged |= item.msg.contains("&cd=List/cs/sample.pkg");
		}
		assertTrue(logged);
	}
}
