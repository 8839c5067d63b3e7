/*
 * Checks how CBELTag picks a title among its name elements: the asked language first, then
 * English, then the first name listed. A name with no xml:lang counts as the app's language, so
 * getTitle picks it over the Japanese name.
 */
package com.daltalio.android.data.xml;

import static org.junit.Assert.assertEquals;

import com.daltalio.android.AppHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.simpleframework.xml.core.Persister;

@RunWith(RobolectricTestRunner.class)
public class LocalizedNameTest {

	@Test
	public void aNameIsTakenInTheAskedLanguageThenEnglishThenTheFirst() throws Exception {
		AppHost.initEnvironment();
		Persister xml = new Persister();
		CBELTag tag = xml.read(CBELTag.class, "<tag id=\"t\"><name xml:lang=\"ja\">散歩道</name><name xml:lang=\"en\">Walks</name></tag>");
		assertEquals("散歩道", tag.getTitleFor("ja"));
		assertEquals("Walks", tag.getTitleFor("fr"));
		tag = xml.read(CBELTag.class, "<tag id=\"t\"><name xml:lang=\"ja\">散歩道</name><name xml:lang=\"de\">Spaziergänge</name></tag>");
		// Neither fr nor en is present, so the first name, the Japanese one, is used.
		assertEquals("散歩道", tag.getTitleFor("fr"));
		// a name without xml:lang is in the app's language
		tag = xml.read(CBELTag.class, "<tag id=\"t\"><name xml:lang=\"ja\">散歩道</name><name>Strolls</name></tag>");
		assertEquals("Strolls", tag.getTitle());
	}
}
