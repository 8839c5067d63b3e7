/*
 * Represents one landmark folder and keeps the DOM Folder element it came from. loadFolders loads
 * the base landmark document for a URL; if the URL has a fragment it returns the single folder
 * keyed by the full URL, otherwise the list of all folders, so callers must check which type they
 * got.
 */
package com.daltalio.android.data.xml.extlandmark;

import com.daltalio.android.data.MapUri;

import org.w3c.dom.Element;

public class CBMLLandmarkFolder extends CBMLExtLandmark {
	Element landmarks;
	public static Object loadFolders(String urlString) {
		MapUri url = new MapUri();
		url.setRemoteUrl(urlString);
		CBMLExtLandmark baseLandmark = (CBMLExtLandmark)loadLandmarks(url.getUrlWithFragment(false));
		if(url.getFragment() != null && url.getFragment().length() != 0) {
			return baseLandmark.getFolder(urlString);
		} else {
			return baseLandmark.getLandmarkFolders();
		}
	}
	public void setLandmarks(Element xmlNode, String identifier) {
		landmarks = xmlNode;
	}
	public Element getLandmarks() {
		return landmarks;
	}
}
