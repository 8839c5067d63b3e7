/*
 * Binds a meta element's name and value attributes; the parser fills these fields, and only the
 * getters read them.
 */
package com.daltalio.android.data.xml;

import java.io.Serializable;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Namespace;
import org.simpleframework.xml.Root;

/**
 * A named value: <meta name="openAs" value="inapp"/>
 */
@Root(name = "meta", strict = false)
@Namespace(reference = "http://illustmap.org/ns/2.0")
public class CBELMeta implements Serializable {

	@Attribute(name = "name")
	private String name;
	/**
	 * Optional, so a meta without a value attribute keeps this null, while a missing name fails
	 * the parse.
	 */
	@Attribute(name = "value", required = false)
	private String value;

	public String getName() {
		return name;
	}

	public String getValue() {
		return value;
	}
}
