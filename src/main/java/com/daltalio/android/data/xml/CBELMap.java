/*
 * Represents a map entry from the XML catalogue, identified by its ref attribute. open starts the
 * map view activity with this object as an extra, and getThumbnail reads a cached image whose path
 * is derived from ref. importTitles reads the map's KML document to fill localized names and the
 * dcterms metadata fields. getExternalLandmarks loads the landmark folders the document links to
 * and caches them as one XML string.
 */
package com.daltalio.android.data.xml;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import com.daltalio.android.AnimationIds;
import com.daltalio.android.data.AppEnvironment;
import com.daltalio.android.data.MapUri;
import com.daltalio.android.data.xml.extlandmark.CBMLExtLandmark;
import com.daltalio.android.data.xml.extlandmark.CBMLLandmarkFolder;
import com.daltalio.android.map.CBMapBaseViewActivity;
import com.daltalio.android.util.ViewClassResolver;

import java.io.File;
import java.io.FileInputStream;
import java.io.StringWriter;
import java.net.URI;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;
import javax.xml.xpath.XPath;
import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathFactory;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Namespace;
import org.simpleframework.xml.Root;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

@Root(name="map", strict=false)
@Namespace(reference = "http://illustmap.org/ns/2.0")
public class CBELMap extends CBNamedElement implements ElementDisplay {

	@Attribute
	private String ref;

	/**
	 * These are filled by importTitles from the dcterms metadata; a missing entry becomes an empty
	 * string.
	 */
	public transient String infoTitle = null;
	public transient String creator = null;
	public transient String created = null;
	public transient String description = null;
	public transient String rights = null;
	public transient String contributor = null;
	public transient String reference = null;
	public String initialLM = "";
	public transient String externalLandmarkFolders = null;

	public String getRef() {
		return ref;
	}

	@Override
	public int open(Activity context, CBNamedElement parent) {
		// opens the map view for this map
		Class activityClass = ViewClassResolver.resolveActivityClass(CBMapBaseViewActivity.class.getSimpleName());
		Intent intent = new Intent(context.getApplication(), activityClass);
		intent.putExtra("map", this);
		context.startActivity(intent);
		context.overridePendingTransition(AnimationIds.animation_slidein_right, AnimationIds.animation_slideout_left);
		return 1;
	}

	@Override
	public Bitmap getThumbnail() {
		Bitmap result = null;
		URI base = URI.create("http://cs.mapservice.example");
		String path = getThumbnailPath();
		MapUri mapUri = new MapUri();
		mapUri.setRemoteUri(base.resolve(path));
		// A missing or unreadable file is only logged, and null is returned; decodeStream may also
		// yield null for data it cannot decode.
		try {
			File imagefile = new File(mapUri.getFilePath());
			try (FileInputStream in = new FileInputStream(imagefile)) {
				result = BitmapFactory.decodeStream(in);
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return result;
	}

	public String getThumbnailPath() {
		// Every occurrence of .kml is replaced, not only a trailing one.
		return ref.replace(".kml", "_t.jpg");
	}

	public void setIdentifier(String id) {
		identifier = id;
	}

	@Override
	public void importTitles(String filename) {
		loadDocument(filename);
		Map<String, String> texts = getTexts("//kml/Document/title");
		if (names == null) {
			names = new ArrayList<CBELName>();
		}
		getName("en");
		// Titles are added only for languages that have no name yet, so names already present take
		// priority.
		for (String lang : texts.keySet()) {
			String title = texts.get(lang);
			if (!nameMap.containsKey(lang)) {
				CBELName name = new CBELName();
				name.setText(title, lang);
				names.add(name);
			}
		}
		findName("en", true);
		texts.clear();

		Map<String, Element> metaTexts = queryLocalizedElements("//kml/Document/metaData");
		infoTitle = getLocalizedText("dcterms:title", metaTexts);
		// When no title metadata exists in any usable language, the map's own title is shown
		// instead.
		if (infoTitle.length() == 0) {
			infoTitle = getTitle();
		}
		creator = getLocalizedText("dcterms:creator", metaTexts);
		created = getLocalizedText("dcterms:created", metaTexts);
		description = getLocalizedText("dcterms:description", metaTexts);
		rights = getLocalizedText("dcterms:rights", metaTexts);
		contributor = getLocalizedText("dcterms:contributor", metaTexts);
		reference = getLocalizedText("dcterms:reference", metaTexts);
		metaTexts.clear();

		// node is cleared once all reads from the document are finished.
		node = null;
	}

	// Collects the given child elements keyed by xml:lang, plus the first one under "first"
	Map<String, Element> getLocalizedElements(String tag, Map<String, Element> metaTexts) {
		Map<String, Element> result = new HashMap<String, Element>();
		Element first = metaTexts.get("first");
		if (first != null) {
			NodeList elements = first.getElementsByTagName(tag);
			if (elements != null) {
				boolean setAsFirst = true;
				for (int i = 0; i < elements.getLength(); i++) {
					Element element = (Element) elements.item(i);
					if (setAsFirst) {
						result.put("first", element);
						setAsFirst = false;
					}
					String lang = element.getAttribute("xml:lang");
					// Elements without xml:lang are filed under the current app language, and a
					// later element with the same language replaces an earlier one.
					if (lang == null || lang.length() == 0) {
						lang = AppEnvironment.DATA.getLanguage();
					}
					result.put(lang, element);
				}
			}
		}
		return result;
	}

	/**
	 * Falls back from the app language to en, and then to the first element only when
	 * isSelectable() is true; otherwise no element is returned.
	 */
	Element getLocalizedElement(String nodeName, Map<String, Element> metaTexts) {
		Map<String, Element> elements = getLocalizedElements(nodeName, metaTexts);
		Element text = elements.get(AppEnvironment.DATA.getLanguage());
		if (text != null) {
			elements.clear();
		} else {
			text = elements.get("en");
			if (text != null) {
				elements.clear();
			} else {
				if (isSelectable()) {
					text = elements.get("first");
					elements.clear();
				} else {
					text = null;
				}
			}
		}
		return text;
	}

	String getLocalizedText(String nodeName, Map<String, Element> metaTexts) {
		Element text = getLocalizedElement(nodeName, metaTexts);
		// No matching element yields an empty string, never null.
		return text != null ? text.getTextContent() : "";
	}

	public String getExternalLandmarks() {
		// The result is cached after the first call. It is set to empty before loading, so a
		// failure leaves whatever was appended so far and is not retried.
		if (externalLandmarkFolders == null) {
			externalLandmarkFolders = "";
			XPathFactory factory = XPathFactory.newInstance();
			XPath xpath = factory.newXPath();
			// Selects Folder children of Document whose type is landmark or that have no type
			// attribute.
			String path = "Document/Folder[@type='landmark' or not(@type)]";

			try {
				NodeList result = (NodeList) xpath.evaluate(path, getDocument().getDocumentElement(),
						XPathConstants.NODESET);

				for (int i = 0; i < result.getLength(); i++) {
					Element folderElement = (Element) result.item(i);
					String href = (String) xpath.evaluate("@href", folderElement, XPathConstants.STRING);
					if (href != null && href.length() > 0) {
						// href is resolved against this map's identifier, so relative links point
						// next to the map file.
						URI folderUri = URI.create(identifier).resolve(href);

						Object folderObject = CBMLLandmarkFolder.loadFolders(folderUri.toString());
						List<CBMLLandmarkFolder> folders = null;
						// loadFolders may return a single folder or a list; both cases are handled
						// as a list.
						if (folderObject instanceof CBMLLandmarkFolder) {
							folders = Arrays.asList((CBMLLandmarkFolder) folderObject);
						} else {
							folders = (List<CBMLLandmarkFolder>) folderObject;
						}

						// Styles are taken once from the first folder. Then each folder's
						// landmarks are serialized without an XML declaration and appended.
						externalLandmarkFolders += ((CBMLExtLandmark) folders.get(0)).getStyles();
						for (CBMLLandmarkFolder folder : folders) {
							DOMSource domSource = new DOMSource(folder.getLandmarks());
							StringWriter writer = new StringWriter();
							StreamResult res = new StreamResult(writer);
							Transformer t = TransformerFactory.newInstance().newTransformer();
							t.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, "yes");
							t.transform(domSource, res);
							externalLandmarkFolders += writer.toString();
						}
					}

				}
			} catch (Exception e) {
				Log.e("error", "parse error : " + e.getLocalizedMessage());
			}
		}
		return externalLandmarkFolders;
	}

}
