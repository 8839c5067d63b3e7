/*
 * Models a web link read from XML by Simple XML: a base ref, optional alter entries that give
 * other URLs per device, orientation and language, and named meta entries. The alters are grouped
 * once into a cached three-level map (device, then orientation, then language to URL). resolveRef
 * walks that map with fallbacks and ends at the identifier. Opening the element either starts the
 * app's own web view activity with this node as an extra, or hands the identifier to the system as
 * a view intent; the openAs meta picks which.
 */
package com.daltalio.android.data.xml;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import com.daltalio.android.CBStartViewActivity;
import com.daltalio.android.CBWebViewActivity;
import com.daltalio.android.DrawableIds;
import com.daltalio.android.data.AppEnvironment;
import com.daltalio.android.util.ViewClassResolver;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Namespace;
import org.simpleframework.xml.Root;

/*
 <web ref="http://www.openstreetmap.jp/license/">
 <name xml:lang="en">Open Street Map License</name>
 <name>Open Street Map 版権表記</name>
 </web>
 */
@Root(name = "web", strict = false)
@Namespace(reference = "http://illustmap.org/ns/2.0")
public class CBELWeb extends CBNamedElement implements ElementDisplay {

	/**
	 * Null when the XML holds no alter entries; getAlters swaps in an empty list, so the other
	 * methods read it through that getter.
	 */
	@ElementList(entry = "alter", inline = true, required = false)
	private List<CBELAlter> alters;
	/**
	 * Lookup of metas by name, built on the first getMeta call and never rebuilt, so later changes
	 * to metas are not seen.
	 */
	private HashMap<String, CBELMeta> metaMap = null;
	@ElementList(entry = "meta", inline = true, required = false)
	private List<CBELMeta> metas = new ArrayList<CBELMeta>(0);
	@Attribute(name = "ref")
	private String ref;
	private HashMap<String, HashMap<String, HashMap<String, String>>> refs = null;

	/**
	 * Maps device key to orientation key to language key to URL, and is filled by getAltDict. It
	 * is marked transient, so Java serialization skips it, and it is rebuilt from the alters when
	 * next read.
	 */
	private transient HashMap<String, HashMap<String, HashMap<String, String>>> altDict = null;

	public CBELWeb() {
		super();
	}

	/**
	 * Stores one alter's URL under its orientation and language in the given map. A ref of "deny"
	 * in any letter case is kept as the literal word; any other ref is resolved against baseURL.
	 * The first alter seen for an orientation is also stored under "first", which resolveRef uses
	 * when no language matches. Example: two landscape alters for ja then en give {first: ja URL,
	 * ja: ja URL, en: en URL}. A later alter with the same language overwrites that entry.
	 */
	private void putAlterRef(CBELAlter alter, HashMap<String, HashMap<String, String>> refs) {
		String newRef;
		if (alter.ref.equalsIgnoreCase("deny")) {
			newRef = alter.ref;
		} else {
			newRef = baseURL.resolve(alter.ref).toString();
		}
		HashMap<String, String> ref;
		if (!refs.containsKey(alter.getOrientation())) {
			ref = new HashMap<String, String>();
			ref.put("first", newRef);
			refs.put(alter.getOrientation(), ref);
		} else {
			ref = refs.get(alter.getOrientation());
		}
		ref.put(alter.getLanguage(), newRef);
	}

	/**
	 * Builds a fresh orientation map from the alters whose device equals key; an alter with no
	 * device attribute counts as "default". Nothing is cached, so each call walks every alter.
	 */
	private HashMap<String, HashMap<String, String>> getAlterMap(final String key) {
		final HashMap<String, HashMap<String, String>> refs = new HashMap<String, HashMap<String, String>>();
		for (final CBELAlter alter : this.getAlters()) {
			if (alter.getDevice().equals(key)) {
				this.putAlterRef(alter, refs);
			}
		}
		return refs;
	}

	/**
	 * Built once for the keys Android, Android-large and default, so all three are present even
	 * when empty, and resolveRef's containsKey checks on them always pass.
	 */
	private HashMap<String, HashMap<String, HashMap<String, String>>> getAltDict() {
		if (this.altDict == null) {
			this.altDict = new HashMap<String, HashMap<String, HashMap<String, String>>>();
			altDict.put("Android", getAlterMap("Android"));
			altDict.put("Android-large", getAlterMap("Android-large"));
			altDict.put("default", getAlterMap("default"));
		}
		return this.altDict;
	}

	@Override
	public int open(final Activity caller, final CBNamedElement parent) {
		return this.openElement(caller, parent, false);
	}

	/**
	 * Returns 1 after starting the in-app web view and 0 after handing the link to the system.
	 * Only an openAs meta of exactly "inapp" picks the in-app path; a missing meta or any other
	 * value goes to the system view intent.
	 */
	public int openElement(final Activity caller, final CBNamedElement parent, boolean encodeURIString) {
		int result = 1;
		CBELMeta meta = getMeta("openAs");
		if (meta != null && meta.getValue().equals("inapp")) {
			Class cls = ViewClassResolver.resolveActivityClass(CBWebViewActivity.class.getSimpleName());
			final Intent i = new Intent(caller.getApplication(), cls);
			// Tells the started activity whether it was launched from the start screen.
			i.putExtra("startFrom", caller instanceof CBStartViewActivity);
			i.putExtra("node", this);
			caller.startActivity(i);
		} else {
			// The external path opens the identifier as it stands, not a URL chosen by resolveRef.
			caller.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(this.identifier)));
			result = 0;			
		}
		return result;
	}

	public String getRef() {
		return ref;
	}

	/*
	 * Picks the alternative URL for the screen size, the given orientation and the
	 * current language, falling back to the identifier.
	 */
	public String resolveRef(int orientation) {
		final String portrait = "portrait";
		final String landscape = "landscape";
		final String defaultRef = "default";
		String device = "Android";
		// Large screens look under "Android-large" first; every other size class uses "Android".
		if ((AppEnvironment.DATA.getContext().getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_LARGE) {
			device += "-large";
		}
		String orientationStr = portrait;
		if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
			orientationStr = landscape;
		}
		String language = AppEnvironment.DATA.getLanguage();
		HashMap<String, String> languageMap = null;
		if (this.getAltDict().containsKey(device)) {
			HashMap<String, HashMap<String, String>> deviceMap = this.getAltDict().get(device);
			if (deviceMap.containsKey(orientationStr)) {
				languageMap = deviceMap.get(orientationStr);
			} else if (device.equalsIgnoreCase("Android-large") && !deviceMap.containsKey("default") && this.getAltDict().containsKey("Android")) {
				// A large screen that has no entry for this orientation and no "default"
				// orientation of its own borrows the phone map, when that map has this
				// orientation.
				deviceMap = this.getAltDict().get("Android");
				if (deviceMap.containsKey(orientationStr)) {
					languageMap = deviceMap.get(orientationStr);
				}
			}
			// The large map's "default" orientation comes before the phone's refs. After the
			// large-screen fallback, deviceMap is the "Android" map, so its "default" is used.
			if (languageMap == null && deviceMap.containsKey("default")) {
				languageMap = deviceMap.get("default");
			}
		}
		// Nothing matched for the device, so the alters without a device attribute are tried:
		// first this orientation, then their "default" orientation.
		if (languageMap == null) {
			final HashMap<String, HashMap<String, String>> deviceMap = this.getAltDict().get(defaultRef);
			if (deviceMap.containsKey(orientationStr)) {
				languageMap = deviceMap.get(orientationStr);
			} else {
				languageMap = deviceMap.get(defaultRef);
			}
		}
		if (languageMap == null) {
			return this.identifier;
		}
		// The language order is the current language, then English, then the first alter stored
		// for that orientation, then the identifier. Example: a large screen in landscape,
		// language ja, with one alter (device Android, orientation landscape, language ja). The
		// large map is empty, so the phone map's landscape entry {first, ja} is used and the ja
		// URL is returned.
		if (languageMap.containsKey(language)) {
			return languageMap.get(language);
		} else if (languageMap.containsKey("en")) {
			return languageMap.get("en");
		} else if (languageMap.containsKey("first")) {
			return languageMap.get("first");
		} else {
			return this.identifier;
		}
	}

	public CBELMeta getMeta(String key) {
		if (this.metaMap == null) {
			metaMap = new HashMap<String, CBELMeta>();
			for (CBELMeta meta : this.metas) {
				// Duplicate names keep the last meta in list order.
				metaMap.put(meta.getName(), meta);
			}
		}
		return metaMap.get(key);
	}

	public String getPortraitRef() {
		return this.resolveRef(Configuration.ORIENTATION_PORTRAIT);
	}

	@Override
	public Bitmap getThumbnail() {

		// Always a fixed list-folder drawable, whatever the link points to.
		return BitmapFactory.decodeResource(AppEnvironment.DATA.getContext().getResources(), DrawableIds.list_folder);
	}

	/**
	 * True when at least one alter names this device; pass "default" to ask about alters with no
	 * device attribute.
	 */
	public boolean hasAlter(final String device) {
		return this.getAlterMap(device).size() > 0;
	}

	public List<CBELAlter> getAlters() {
		if (this.alters == null) {
			this.alters = new ArrayList<CBELAlter>(0);
		}
		return this.alters;
	}

	/**
	 * One alternative URL read from an alter child. Optional device and orientation attributes
	 * narrow it, and so does the inherited language.
	 */
	@Root(name = "alter", strict = false)
	@Namespace(reference = "http://illustmap.org/ns/2.0")
	static class CBELAlter extends CBLocalizedElement {
		@Attribute(name = "device", required = false)
		private String device;
		@Attribute(name = "ref")
		String        ref;

		@Attribute(name = "orientation", required = false)
		private String orientation;

		private CBELAlter() {
			super();
		}

		/**
		 * Both getters replace a missing attribute with "default" and store it. This is how alters
		 * without these attributes land under the default keys of the alter maps.
		 */
		final String getDevice() {
			if (this.device == null) {
				this.device = "default";
			}
			return this.device;
		}

		final String getOrientation() {
			if (this.orientation == null) {
				this.orientation = "default";
			}
			return this.orientation;
		}
	}
}
