/*
 * Represents a folder parsed from XML whose members element may hold tag, map and web entries.
 * getMembers flattens them, recursing into tags because a tag is itself a folder, and indexes the
 * result by identifier in dict. Lookups by identifier and getListData build on these lists.
 */
package com.daltalio.android.data.xml;

import com.daltalio.android.data.AppEnvironment;
import com.daltalio.android.data.MapUri;

import java.net.URI;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Path;

public class CBELFolder extends CBNamedElement {

	@ElementList(entry = "map", inline = true, required = false)
	@Path("members")
	protected List<CBELMap> maps;

	@ElementList(entry = "web", inline = true, required = false)
	@Path("members")
	protected List<CBELWeb> webs;

	@ElementList(entry = "tag", inline = true, required = false)
	@Path("members")
	protected List<CBELTag> tags;

	protected ArrayList<CBNamedElement> members = null;
	protected HashMap<String, ArrayList<CBNamedElement>> dict = null;

	/**
	 * Builds the flat member list and its index once, in the order tags, maps, webs, with each
	 * tag's own members directly after it. This must run before getMembersByIdentifier, which reads
	 * dict.
	 */
	public ArrayList<CBNamedElement> getMembers() {
		if (members == null) {
			// The folder identifier, parsed as a URI, is handed to each member's addTo as its
			// base.
			URI abs = URI.create(identifier);
			ArrayList<CBNamedElement> all = new ArrayList<CBNamedElement>();
			dict = new HashMap<String, ArrayList<CBNamedElement>>();
			if (tags != null) {
				for (CBELTag tag : tags) {
					tag.addTo(all, abs);
					all.addAll(tag.getMembers());
				}
			}
			if (maps != null) {
				for (CBELMap map : maps) {
					map.addTo(all, abs);
				}
			}
			if (webs != null) {
				for (CBELWeb web : webs) {
					web.addTo(all, abs);
				}
			}
			members = all;
			// Members sharing an identifier are kept together in list order, so a dict value may
			// hold several entries and its first is the earliest added.
			for (CBNamedElement member : members) {
				ArrayList<CBNamedElement> dmem = dict.get(member.identifier);
				if (dmem == null) {
					dmem = new ArrayList<CBNamedElement>();
				}
				dmem.add(member);
				dict.put(member.identifier, dmem);
			}
		}
		return members;
	}

	/**
	 * Returns null when nothing is indexed under the identifier.
	 */
	public CBNamedElement getFirstMember(String identifier) {
		ArrayList<CBNamedElement> members = getMembersByIdentifier(identifier);
		if (members != null) {
			return members.get(0);
		} else {
			return null;
		}
	}

	public ArrayList<CBNamedElement> getMembersByIdentifier(String identifier) {
		// The package URL is matched case-insensitively. If it is not yet indexed, it is answered
		// with the app's system tags, stored under the identifier exactly as given.
		if (identifier.equalsIgnoreCase(new MapUri().getPackageUrl())) {
			if (dict.get(identifier) == null) {
				ArrayList<CBNamedElement> alist = new ArrayList<CBNamedElement>();
				alist.add(AppEnvironment.DATA.getSystemTags());
				dict.put(identifier, alist);
			}
		}
		return dict.get(identifier);
	}

	/**
	 * Only tags and maps become rows, with tags first; each row stores the element under
	 * LIST_ELEMENT and again under a key naming its kind.
	 */
	public List<Map<String, ElementDisplay>> getListData() {
		final List<Map<String, ElementDisplay>> listData = new ArrayList<Map<String, ElementDisplay>>();
		if (tags != null) {
			for (CBELTag tag : tags) {
				HashMap<String, ElementDisplay> map = new HashMap<String, ElementDisplay>();
				map.put("LIST_ELEMENT", tag);
				map.put("LIST_TAG_DATA", tag);
				listData.add(map);
			}
		}
		if (maps != null) {
			for (CBELMap map : maps) {
				HashMap<String, ElementDisplay> mapD = new HashMap<String, ElementDisplay>();
				mapD.put("LIST_ELEMENT", map);
				mapD.put("LIST_MAP_DATA", map);
				listData.add(mapD);
			}
		}
		return listData;
	}

}
