package com.daltalio.android.data.xml;

import com.daltalio.android.data.AppEnvironment;

import java.io.Serializable;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Namespace;

/**
 * Base class for elements with an optional xml:lang attribute.
 */
@Namespace(reference = "http://illustmap.org/ns/2.0")
public class CBLocalizedElement implements Serializable {

	/**
	 * The field keeps what was parsed. Only getLanguage applies the fallback.
	 */
	@Attribute(name = "lang", required = false)
	protected String lang;

	/**
	 * An element without xml:lang counts as the current app language, as in
	 * CBNamedElement.queryLocalizedElements.
	 */
	public String getLanguage() {
		// An empty attribute counts as missing. Both give the app language, read at each call, not
		// stored.
		if (lang == null || lang.length() == 0) {
			return AppEnvironment.DATA.getLanguage();
		}
		return lang;
	}
}
