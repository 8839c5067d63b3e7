/*
 * Binds a customInfo element to its text content; the inherited lang attribute gives its language.
 */
package com.daltalio.android.data.xml;

import org.simpleframework.xml.Namespace;
import org.simpleframework.xml.Root;
import org.simpleframework.xml.Text;

/**
 * Localized HTML shown as the package information.
 */
@Root(name = "customInfo", strict = false)
@Namespace(reference = "http://illustmap.org/ns/2.0")
public class CBELCustomInfo extends CBLocalizedElement {

	/**
	 * Not required, so an empty element leaves content null.
	 */
	@Text(required = false)
	private String content;

	public String getContent() {
		return content;
	}
}
