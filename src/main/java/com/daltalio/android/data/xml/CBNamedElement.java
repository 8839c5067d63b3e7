/*
 * Holds an element's localized names and loads its XML document on demand. findName builds a
 * language-keyed map over the names and falls back from the preferred locale to "en" and then to
 * the first name; getTitle and getTitleFor read names through it. queryLocalizedElements runs an
 * XPath expression on the lazily parsed document and caches the matches per expression, keyed by
 * xml:lang; getTexts turns those matches into text. importTitles merges document titles into the
 * names and then drops the parsed document. setBaseURL derives the identifier, which also names
 * the file loadDocument parses when it is given no path.
 */
package com.daltalio.android.data.xml;

import android.app.Activity;
import android.util.Log;

import com.daltalio.android.data.AppEnvironment;
import com.daltalio.android.data.MapUri;
import com.daltalio.android.util.CommonUtils;

import java.io.File;
import java.io.InputStream;
import java.io.Serializable;
import java.net.URI;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.xml.XMLConstants;
import javax.xml.namespace.NamespaceContext;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.xpath.XPath;
import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathFactory;

import org.simpleframework.xml.ElementList;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Base class for KML elements with localized names.
 */
public class CBNamedElement implements Serializable {
	
	public String identifier = null;
	@ElementList(entry = "name", inline = true, required = false)
	protected List<CBELName> names = null;
	/**
	 * Built lazily by findName, keyed by language; the key "first" holds the first name, and a
	 * later name with the same language replaces an earlier one.
	 */
	protected HashMap<String, CBELName> nameMap = null;
	protected URI baseURL = null;
	/**
	 * Maps an XPath expression to its matches keyed by language; it is not serialized and is
	 * rebuilt on demand.
	 */
	protected transient HashMap<String, HashMap<String, Element>> localedValueSet = null;
	/**
	 * Cache of the parsed document; loadDocument parses only while this is null, and it is not
	 * serialized.
	 */
	protected transient Document node = null;
	
	public int open(Activity activity, CBNamedElement dependent) {
		return 0;
	}
	/**
	 * Example: with names in "ja" then "fr" and preferred "de", there is neither a "de" nor an
	 * "en" key, so the "ja" name stored under "first" is returned; forceReload rebuilds the map
	 * after names changes.
	 */
	public CBELName findName(String preferredLocale, boolean forceReload) {
		CBELName retval = null;
		if (names != null) {
			if (nameMap == null || forceReload) {
				nameMap = new HashMap<String, CBELName>();
				for (CBELName item: names) {
					nameMap.put(item.getLang(), item);
					if (!nameMap.containsKey("first")) {
						nameMap.put("first", item);
					}
				}
			}
			if (nameMap.containsKey(preferredLocale)) {
				retval = nameMap.get(preferredLocale);
			} else
				if (nameMap.containsKey("en")) {
					retval = nameMap.get("en");
				} else
					if (nameMap.containsKey("first")) {
						retval = nameMap.get("first");
					}
		}
		
		return retval;
	}
	public HashMap<String, Element> queryLocalizedElements(Object query) {
		String xquery = null;
		
		if (query instanceof String) {
			xquery = (String)query;
		} else {
			// A query that is not a String must be an ArrayList of strings; only its first element
			// is used as the expression.
			ArrayList<String> splitQuery = (ArrayList<String>)query;
			xquery = splitQuery.get(0);
		}
		if (localedValueSet == null) {
			localedValueSet = new HashMap<String, HashMap<String, Element>>();
		}
		HashMap<String, Element> localedValues = localedValueSet.get(xquery);
		// An empty cached result counts as uncached, so the expression is evaluated again.
		if (localedValues == null || localedValues.isEmpty()) {
			XPath xpath = XPathFactory.newInstance().newXPath();
			// Prefixed names in expressions resolve only through this context: k, i and xml are
			// bound, and any other prefix maps to no namespace.
			xpath.setNamespaceContext(new NamespaceContext() {
				@Override
				public String getNamespaceURI(String prefix) {
					if (prefix == null) {
						throw new NullPointerException("Null prefix");
					} else if ("k".equals(prefix)) {
						return "http://earth.google.com/kml/2.1";
					} else if ("i".equals(prefix)) {
						return "http://illustmap.org/ns/2.0";
					} else if ("xml".equals(prefix)) {
						return XMLConstants.XML_NS_URI;
					}
					return XMLConstants.NULL_NS_URI;
				}
                // This method isn't necessary for XPath processing.
                @Override
				public String getPrefix(String uri) {
					throw new UnsupportedOperationException();
                }
                // This method isn't necessary for XPath processing either.
                @Override
				public Iterator getPrefixes(String uri) {
                    throw new UnsupportedOperationException();
                }
			});
			localedValues = new HashMap<String, Element>();
			// The cache is filled only when a document loads; otherwise an empty map is returned
			// and nothing is cached.
			if (getDocument() != null) {
				try {
					NodeList xNames = (NodeList)xpath.evaluate(xquery, getDocument().getDocumentElement(), XPathConstants.NODESET);
					boolean defaultName = true;
					for (int i = 0; i < xNames.getLength(); i++) {
						Element name = (Element)xNames.item(i);
						// The first match is also stored under "first" as a fallback key.
						if (defaultName) {
							localedValues.put("first", name);
							defaultName = false;
						}
						String lang = name.getAttribute("xml:lang");
						// DOM getAttribute gives an empty string when the attribute is absent, so
						// such a match is keyed by the app's current language; a later match with
						// the same language replaces an earlier one.
						if (lang == null || lang.length() == 0) {
							lang = AppEnvironment.DATA.getLanguage();
						}
						localedValues.put(lang, name);
					}
				}
				catch (Exception e) {
					// If evaluation fails part way, the matches gathered so far are still cached
					// below.
					Log.e("error", "parse error : " + e.getLocalizedMessage());				
				}
				localedValueSet.put(xquery, localedValues);
			}	
		}
		return localedValues;
	}
	public void importTitles(String fromUrl) {
		loadDocument(fromUrl);
		final Map<String, String> localedTitles = getTexts("//kml/Document/title");
		if (names == null) {
			names = new ArrayList<CBELName>();
		}
		// Called so that nameMap is built from the (now non-null) names list before containsKey is
		// used below.
		getName("en");
		for (String locale: localedTitles.keySet()) {
			String title = localedTitles.get(locale);
			// Only languages that have no name yet are added, so existing names win over document
			// titles.
			if (!nameMap.containsKey(locale)) {
				CBELName name = new CBELName();
				name.setText(title, locale);
				names.add(name);
			}
		}
		// Rebuild the name map with the added names
		findName("en", true);
		localedTitles.clear();
		// Dropping the document makes the next getDocument call parse it again.
		node = null;
	}
	public void setBaseURL(URI url) {
		// Any type other than map, web or tag ends up with an empty identifier.
		String identifier = "";
		if (this instanceof CBELMap) {
			identifier = url.resolve(((CBELMap)this).getRef()).toString();
		} else if (this instanceof CBELWeb) {
			identifier = url.resolve(((CBELWeb)this).getRef()).toString();
		} else if (this instanceof CBELTag) {
			// A tag is identified by the base URL with its id as the fragment.
			identifier = url.resolve("#" + ((CBELTag)this).getId()).toString();
		}
		this.identifier = identifier;		
		baseURL = url;
	}
	public void addTo(ArrayList<CBNamedElement> list, URI relativeBasedURL) {
		setBaseURL(relativeBasedURL);
		list.add(this);
	}
	public HashMap<String, String> getTexts(Object query) {
		final Map<String, Element> elements = queryLocalizedElements(query);
		final HashMap<String, String> localedTexts = new HashMap<String, String>();
		for (String lang: elements.keySet()) {
			String text = "";
			if (elements.get(lang) != null) {
				text = elements.get(lang).getTextContent();
			}
			localedTexts.put(lang, text);
		}
		// This clears the map cached under the query in localedValueSet, so the next query for the
		// same expression runs XPath again.
		elements.clear();
		return localedTexts;
	}	
	public CBELName getName(String preferredLocale) {
		return findName(preferredLocale, false);
	}
	public String getTitle() {
		return getTitleFor(AppEnvironment.DATA.getLanguage());
	}
	public String getTitleFor(String locale) {
		// An empty string is returned when no name matches.
		String retval = "";
		CBELName name = getName(locale);
		if (name != null) {
			retval = name.getText();
		}
		
		return retval;		
	}
	public Document loadDocument(String filePath) {
		// A document that is already loaded is returned as is, even when a different filePath is
		// passed.
		if (node == null) {
			DocumentBuilderFactory factory;
			DocumentBuilder builder;
			String path = filePath;
			// With no path, the file comes from the identifier through MapUri, so setBaseURL must
			// already have set it.
			if (path == null) {
				MapUri url = new MapUri();
				url.setRemoteUrl(identifier);
				path = url.getFilePath();
			}
			try {
				factory = DocumentBuilderFactory.newInstance();
				builder = factory.newDocumentBuilder();
				// Relative paths are read from the app's assets; all others from the file system.
				if (CommonUtils.isRelativePath(path)) {
					try (InputStream in = AppEnvironment.DATA.getContext().getAssets().open(path)) {
						node = builder.parse(in);
					}
				} else {
					node = builder.parse(new File(path));
				}
			}
			catch (Exception e) {
				// On failure node stays null, so the next call tries to parse again.
				Log.e("error", "xml parse error : " + e.getLocalizedMessage());				
			}
		}
		
		return node;
	}
	public boolean isSelectable() {
		return true;
	}
	public Document getDocument() {
		return loadDocument(null);
	}
}
