/*
 * Maps a customHelp XML element onto objects with the Simple XML library. Each delete entry names
 * a target in its for attribute, and each replace entry pairs a target with replacement text.
 * Unknown elements are tolerated because strict is off.
 */
package com.daltalio.android.data.xml;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Namespace;
import org.simpleframework.xml.Root;
import org.simpleframework.xml.Text;

@Root(name="customHelp", strict = false)
@Namespace(reference = "http://illustmap.org/ns/2.0")
public class CBELCustomHelp extends CBLocalizedElement {

	@Root(name="delete", strict=false)
	@Namespace(reference = "http://illustmap.org/ns/2.0")
	public static class CBELDelete implements Serializable {
		@Attribute(name="for")
		private String target;
		public String getTarget() {
			return target;
		}
	}
	
	@Root(name="replace", strict=false)
	@Namespace(reference = "http://illustmap.org/ns/2.0")
	public static class CBELReplace implements Serializable {
		@Attribute(name="for")
		private String target;
		@Text
		private String help;
		public String getTarget() {
			return target;
		}
		public String getHelp() {
			return help;
		}
	}
	
	@ElementList(inline=true,required=false,entry="delete")
	private List<CBELDelete> dels;
	@ElementList(inline=true,required=false,entry="replace")
	private List<CBELReplace> reps;
	
	/**
	 * Both lists are optional in the XML and stay null when absent; the getters swap in an empty
	 * list once and return that same list afterwards, so callers never see null.
	 */
	public List<CBELDelete> getDeletes() {
		if (dels == null) {
			dels = new ArrayList<CBELDelete>(0);
		}
		return dels;
	}
	
	public List<CBELReplace> getReplaces() {
		if (reps == null) {
			reps = new ArrayList<CBELReplace>(0);
		}
		return reps;
	}
}
