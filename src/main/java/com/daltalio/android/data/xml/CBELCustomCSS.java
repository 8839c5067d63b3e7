package com.daltalio.android.data.xml;

import java.io.Serializable;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Namespace;
import org.simpleframework.xml.Root;
import org.simpleframework.xml.Text;

/**
 * Style sheet text for the page whose key is the id attribute.
 */
@Root(name = "customCSS", strict = false)
@Namespace(reference = "http://illustmap.org/ns/2.0")
public class CBELCustomCSS implements Serializable {

	/**
	 * The id is required, so a customCSS element without it fails to parse.
	 */
	@Attribute(name = "id")
	private String id;
	/**
	 * The text is optional: an empty element leaves css null.
	 */
	@Text(required = false)
	private String css;

	public String getId() {
		return id;
	}

	public String getCss() {
		return css;
	}
}
