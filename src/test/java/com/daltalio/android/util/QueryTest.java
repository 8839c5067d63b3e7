/*
 * Checks how CommonUtils reads query strings. parseQuery returns null when there is no "?", reads
 * only what follows the last "?" with values left undecoded, keeps the later of two equal keys and
 * gives "" to a bare key. parseMultiQuery decodes the values, collects repeated keys into lists,
 * drops keys that have no value, and returns null if none are left.
 */
package com.daltalio.android.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.Arrays;
import java.util.Map;

import org.junit.Test;

public class QueryTest {

	@Test
	public void parseQueryTakesTheLastQueryAsIsAndTheLaterOfTwoKeys() {
		assertNull(CommonUtils.parseQuery("file:///a/b.mp4"));
		Map<String, String> q = CommonUtils.parseQuery("x://a?b=1?c=2&c=3&d=%20");
		assertEquals("3", q.get("c"));
		assertEquals("%20", q.get("d"));
		assertNull(q.get("b"));
	}

	@Test
	public void parseQueryGivesAFlagOrAKeyWithoutValueAnEmptyValue() {
		Map<String, String> q = CommonUtils.parseQuery("x://a?flag&x=&y=1");
		assertEquals("", q.get("flag"));
		assertEquals("", q.get("x"));
		assertEquals("1", q.get("y"));
	}

	@Test
	public void parseMultiQueryDecodesAndCollectsEveryValue() {
		Map<String, java.util.ArrayList<String>> q = CommonUtils.parseMultiQuery("target=a%23b&target=c&flag&x=");
		assertEquals(Arrays.asList("a#b", "c"), q.get("target"));
		assertEquals(1, q.size());
		assertNull(CommonUtils.parseMultiQuery("flag&x="));
	}
}
