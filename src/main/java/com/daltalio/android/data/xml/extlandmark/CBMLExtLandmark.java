/*
 * Loads a landmark document, either from app assets or from a file on disk, and builds landmark
 * folders from its Folder elements. A folder with an href is loaded from the linked document
 * through CBMLLandmarkFolder.loadFolders; any other folder is keyed by this document's identifier
 * plus its id as a fragment. The static factories set the identifier and path and then parse
 * eagerly. getFolder rebuilds the whole folder list on each call before its lookup, and getStyles
 * pulls Style blocks out of the raw file text.
 */
package com.daltalio.android.data.xml.extlandmark;

import android.util.Log;

import com.daltalio.android.data.AppEnvironment;
import com.daltalio.android.data.MapUri;
import com.daltalio.android.util.CommonUtils;

import java.io.File;
import java.io.InputStream;
import java.net.URI;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.xpath.XPath;
import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Base class for external landmark.
 */
public class CBMLExtLandmark {
	boolean useBundle = false;
	/** The document's path; null reads the downloaded file of the identifier. */
	String path;
	Document node;
	public String identifier;
	List<?> landmarkFolders;
	Map<String, ?> landmarkFoldersDict;
	public static Object loadLandmarks(String urlString) {
		return loadLandmarks(urlString, false);
	}
	public static Object createLandmarks(String filePath, String urlString, boolean fromBundle) {
		MapUri url = new MapUri();
		url.setRemoteUrl(urlString);
		String path = filePath;
		if (path == null) {
			// From the bundle the path is the URL's name as MapUri gives it; otherwise it is
			// MapUri's file path.
			if (fromBundle) {
				path = url.getName();
			} else {
				path = url.getFilePath();
			}
		}
		CBMLExtLandmark landmark = new CBMLExtLandmark();
		landmark.initialize(null, urlString, fromBundle);
		// The path must be set before loadDocument, which otherwise falls back to the identifier's
		// file path.
		landmark.path = path;
		landmark.loadDocument();
		return landmark;
	}
	public static Object loadLandmarks(String urlString, boolean fromBundle) {
		return createLandmarks(null, urlString, fromBundle);	
	}
	public List<Object> getLandmarkFolders() {
		HashMap<String, Object> foldersDict = new HashMap<String, Object>();
		ArrayList<Object> folderList = new ArrayList<Object>();
		XPath xpath = XPathFactory.newInstance().newXPath();
		try {
			// Element names carry no prefix and no namespace context is set, so only elements in
			// no namespace match; a null document throws here and is caught below, leaving the
			// list empty.
			NodeList xNames = (NodeList)xpath.evaluate("Document/Folder[@type='landmark' or not(@type)]", loadDocument().getDocumentElement(), XPathConstants.NODESET);
			for (int i = 0; i < xNames.getLength(); i++) {
				Element elem = (Element)xNames.item(i);
				CBMLLandmarkFolder folder = new CBMLLandmarkFolder();
				folder.setLandmarks(elem, "en");
				String identifier = (String)xpath.evaluate("@href", elem, XPathConstants.STRING);
				if (identifier != null && identifier.length() > 0) {
					// The href is resolved against this document's identifier; loadFolders returns
					// one folder or a list, which is why both shapes are handled.
					Object folders = CBMLLandmarkFolder.loadFolders(URI.create(this.identifier).resolve(identifier).toString());
					List<CBMLLandmarkFolder> subfolders;
					if(folders instanceof CBMLLandmarkFolder) {
						subfolders = Arrays.asList((CBMLLandmarkFolder)folders);
					} else {
						subfolders = (List<CBMLLandmarkFolder>) folders;
					}
					for (CBMLLandmarkFolder subfolder: subfolders) {
						String key = subfolder.identifier;
						// Linked folders are de-duplicated by identifier, so the first folder with
						// a given key wins.
						if (!foldersDict.containsKey(key)) {
							folderList.add(subfolder);
							foldersDict.put(key, subfolder);
						}
					}	
				} else {
					identifier = (String)xpath.evaluate("@id", elem, XPathConstants.STRING);
					if (identifier == null || identifier.length() == 0) {
						// A folder without an id gets the key fragment "#landmark1".
						identifier = "landmark1";
					}
					String key = URI.create(this.identifier).resolve("#" + identifier).toString();
					folder.identifier = key;
					foldersDict.put(key, folder);
					folderList.add(folder);
				}
			}
		}
		catch (Exception e) {
			Log.e("error", "parse error : " + e.getLocalizedMessage());				
		}
		// These fields are set even after an error, and then hold whatever was collected before
		// it.
		landmarkFoldersDict = foldersDict;
		landmarkFolders = folderList;
		return folderList;
	}
	public void initialize(Document xmlNode, String urlString, boolean bundle) {
		node = xmlNode;
		identifier = urlString;
		useBundle = bundle;
	}
	/**
	 * Each call re-parses the folder list, including linked documents; it returns null when the
	 * key is absent, and the key must be the full resolved identifier.
	 */
	public CBMLLandmarkFolder getFolder(String keyIdentifier) {
		getLandmarkFolders();
		return (CBMLLandmarkFolder)landmarkFoldersDict.get(keyIdentifier);
	}
	public Document loadDocument() {
		if (node == null) {
			MapUri url = new MapUri();
			url.setRemoteUrl(identifier);
			final String path = this.path != null ? this.path : url.getFilePath();
			try {
				DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
				DocumentBuilder builder = factory.newDocumentBuilder();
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
				Log.e("error", "xml parse error : " + e.getLocalizedMessage());				
			}
		}
		return node;
	}
	public String getStyles() {
		String retval = "";
		MapUri url = new MapUri();
		url.setRemoteUrl(identifier);
		// This reads the identifier's file path, not path. Newlines are removed because "." in the
		// pattern does not match them, so a Style block spread over several lines can then match.
		String kml = CommonUtils.readFileText(url.getFilePath()).replaceAll("\n", "");
		// The non-greedy match stops at the first closing tag, so two blocks in a row yield two
		// matches that are appended together; a bare "<Style>" with no attributes does not match,
		// because a space is required after the tag name.
		String patternStr = "<Style .+?</Style>";
		Pattern pattern = Pattern.compile(patternStr);
		Matcher matcher = pattern.matcher(kml);
		while (matcher.find()) {
			retval += matcher.group();
		}
		return retval;
	}
}
