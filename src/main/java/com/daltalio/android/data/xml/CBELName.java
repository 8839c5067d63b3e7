/*
 * Binds a localized name element to its text, with the language resolved through the base class
 * fallback.
 */
package com.daltalio.android.data.xml;

import org.simpleframework.xml.Namespace;
import org.simpleframework.xml.Root;
import org.simpleframework.xml.Text;

/**
 * A localized name: <name xml:lang="en">text</name>
 */
@Root(name = "name", strict = false)
@Namespace(reference = "http://illustmap.org/ns/2.0")
public class CBELName extends CBLocalizedElement {

	@Text(required = false)
	private String text;

	/**
	 * Gives the app language, not the raw attribute, when lang is null or empty.
	 */
	public String getLang() {
		return getLanguage();
	}

	public String getText() {
		return text;
	}

	/**
	 * Sets both fields at once; a null or empty lang makes getLang report the app language.
	 */
	public void setText(String text, String lang) {
		this.text = text;
		this.lang = lang;
	}
}
