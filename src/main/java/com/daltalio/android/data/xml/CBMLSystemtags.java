/*
 * Holds the root taglist of a content package, read by Simple XML: an epoch number, metas, and
 * optional help, CSS and info entries under settings. findLocalized chooses help and info entries
 * by language. Those entries are turned into strings cached on first use, CSS is cached per
 * identifier, and metas are cached by name.
 */
package com.daltalio.android.data.xml;

import com.daltalio.android.data.AppEnvironment;
import com.daltalio.android.util.CommonUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Namespace;
import org.simpleframework.xml.Path;
import org.simpleframework.xml.Root;

@Root(name = "taglist", strict = false)
@Namespace(reference = "http://illustmap.org/ns/2.0")
public class CBMLSystemtags extends CBELFolder {

	/**
	 * Parsed by getEpochTime; a value that is not an int makes Integer.parseInt throw
	 * NumberFormatException.
	 */
	@Element
	public String epoch;
	@ElementList(entry = "meta", inline = true)
	public List<CBELMeta> metas;
	@ElementList(entry = "customHelp", inline = true, required = false)
	@Path("settings")
	public List<CBELCustomHelp> customHelp;
	@ElementList(entry = "customCSS", inline = true, required = false)
	@Path("settings")
	private List<CBELCustomCSS> customCSS;
	@ElementList(entry = "customInfo", inline = true, required = false)
	@Path("settings")
	public List<CBELCustomInfo> customInfo;
	private HashMap<String, CBELMeta> metaMap = null;
	
	/**
	 * After Java deserialization, transient fields are null rather than "", so the script getters
	 * test for both.
	 */
	protected transient String customHelpString = "";
	/**
	 * Not transient, so any CSS already cached is serialized along with the package.
	 */
	private HashMap<String, String> customCSSs = null;
	protected transient String customInfoString = "";

	/**
	 * Compares each entry with AppEnvironment's language, and later matches overwrite earlier
	 * ones. The result is the language match, else an English entry, else the first entry, and
	 * null for an empty list. Example: entries fr, en, ja give ja for language ja and en for
	 * language de. Each item must be a CBLocalizedElement, or the cast fails.
	 */
	public CBLocalizedElement findLocalized(final String localeId, final List<?> locales) {
		CBLocalizedElement preferred = null;
		CBLocalizedElement english = null;
		CBLocalizedElement first = null;
		for (final Object item : locales) {
			CBLocalizedElement locale = (CBLocalizedElement) item; 
			if (first == null) {
				first = locale;
			}
			if (locale.getLanguage().equals("en")) {
				english = locale;
			}
			if (locale.getLanguage().equals(AppEnvironment.DATA.getLanguage())) {
				preferred = locale;
			}
		}
		return preferred == null ? english != null ? english : first : preferred;
	}

	public int getEpochTime()
	{
		return Integer.parseInt(epoch);
	}
	
	public CBELMeta getMeta(String key) {
		if (this.metaMap == null) {
			this.metaMap = new HashMap<String, CBELMeta>();
			for (CBELMeta meta : this.metas) {
				// Duplicate names keep the last meta.
				this.metaMap.put(meta.getName(), meta);
			}
		}
		return this.metaMap.get(key);
	}
	
	/**
	 * Builds JavaScript of the form function customize() { deleteById(...); replaceById(...); }
	 * from the chosen help entry. With no help entry the body is empty. Deletes come before
	 * replaces, and only the first replace for each target is emitted.
	 */
	public String getCustomHelpScript() {
		if (this.customHelpString == null || this.customHelpString.equals("")) {
			this.customHelpString = "function customize()\n{\n";
			CBELCustomHelp help = (CBELCustomHelp) this.findLocalized(AppEnvironment.DATA.getLanguage(), this.getCustomHelps());
			if (help == null) {
				this.customHelpString += "}\n";
				return this.customHelpString;
			}
			for (CBELCustomHelp.CBELDelete delete : help.getDeletes()) {
				this.customHelpString += "\tdeleteById(\"" + delete.getTarget() + "\");\n";
			}
			HashMap<String, String> processed = new HashMap<String, String>();
			for (CBELCustomHelp.CBELReplace replace : help.getReplaces()) {
				final String target = replace.getTarget();
				if (!processed.containsKey(target)) {
					// Backslashes and quotes are escaped, and a newline becomes backslash plus
					// newline, so it continues the JavaScript string literal. Example: "a\nb" is
					// emitted as a\ followed by a line break and then b.
					String helpStr = replace.getHelp().replace("\\", "\\\\").replace("\"", "\\\"").replace("\n", "\\\n");
					this.customHelpString += "\treplaceById(\"" + target + "\",\"" + helpStr + "\");\n";
					processed.put(target, target);
				}
			}
			processed.clear();
			this.customHelpString += "}\n";
		}
		return this.customHelpString;
	}

	public String getCustomCss(final String identifier) {
		if (this.customCSSs == null) {
			this.customCSSs = new HashMap<String, String>();
		}
		// CSS for an identifier is cached after the first lookup; an empty cached value is looked
		// up again.
		String css = this.customCSSs.get(identifier);
		if (css == null || css.equals("")) {
			List<CBELCustomCSS> csses = this.getCustomCsses();
			for (CBELCustomCSS customCss : csses) {
				// The first CSS entry whose id matches wins. If none matches, or the match is
				// empty, the localized help.css asset is used.
				if (customCss.getId().equals(identifier)) {
					css = customCss.getCss();
					break;
				}
			}
			if (css == null || css.equals("")) {
				css = CommonUtils.readLocalizedAsset("help.css", AppEnvironment.DATA.getLanguage());
			}
			this.customCSSs.put(identifier, css);
			return css;
		} else {
			return css;
		}
	}

	public List<CBELCustomHelp> getCustomHelps()
	{
		// Each list getter swaps a missing optional list for an empty one.
		if (this.customHelp == null) {
			this.customHelp = new ArrayList<CBELCustomHelp>(0);
		}
		return this.customHelp;
	}
	public List<CBELCustomCSS> getCustomCsses()
	{
		if (this.customCSS == null) {
			this.customCSS = new ArrayList<CBELCustomCSS>(0);
		}
		return this.customCSS;
	}
	public List<CBELCustomInfo> getCustomInfos()
	{
		if (this.customInfo == null) {
			this.customInfo = new ArrayList<CBELCustomInfo>(0);
		}
		return this.customInfo;
	}
	/**
	 * Uses the content of the language-chosen info entry. When there is none the result is "",
	 * which is not treated as cached, so the lookup runs again on the next call.
	 */
	public String getCustomInfoScript() {
		if (this.customInfoString == null || this.customInfoString.equals("")) {
			CBELCustomInfo info = (CBELCustomInfo) this.findLocalized(AppEnvironment.DATA.getLanguage(), this.getCustomInfos());
			if (info != null) {
				this.customInfoString = info.getContent();
			} else {
				this.customInfoString = ""; 
			}
		}
		return this.customInfoString;
	}

}
