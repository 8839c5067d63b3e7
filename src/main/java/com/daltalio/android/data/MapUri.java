/*
 * Translates between remote map URLs and the local files that mirror them. A remote URI is stored
 * in uri and classified by host into source. Getters then rebuild http or https URLs from it, or
 * derive the local file URI from the site and path. Local paths under the app's files directory
 * are mapped back to remote URLs through applyPath. The base directory comes from AppEnvironment,
 * so AppEnvironment must be initialised before any MapUri is built.
 */
package com.daltalio.android.data;

import java.net.URI;
import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class MapUri {

	public final int SOURCE_CS = 0;
	public final int SOURCE_OD = 1;
	public final int SOURCE_OTHER = 2;

	int source;
	boolean loaded = false;
	URI uri, altUri;
	HashMap<String, String> cache;
	URI baseUri, rootUri;

	boolean initialized = false;

	public MapUri() {
		if (!initialized) {
			uri = altUri = null;
			cache = null;
			baseUri = AppEnvironment.DATA.getDataUri();
			rootUri = URI.create("");
			loaded = false;
			initialized = true;
		}
	}

	public String getBaseUrl(boolean ssl) {
		return "http" + (ssl ? "s" : "") + "://" + uri.getHost() + uri.getPath();
	}

	/**
	 * The base data URI ends in the segment default, so resolving replaces that segment with the
	 * site: site default and path /maps/a.kml give .../default/maps/a.kml, while any other host
	 * gets its own sibling directory.
	 */
	public URI getFileUri() {
		return baseUri.resolve(getSite() + getPath());
	}

	public void setRemoteUrl(String url) {
		setRemoteUri(URI.create(url));
	}

	// Maps a local storage path ("<site>/<file>") back to its remote URL
	private void applyPath(String path) {
		if (path.equals("systemtags.xml")) {
			loadSystemTags();
		} else {
			Matcher m = Pattern.compile("^([^\\/]+)(\\/.+)$").matcher(path);
			if (m.find()) {
				String host = m.group(1);
				String remoteFile = m.group(2);
				if (host.equals("content") || host.equals("default")) {
					source = SOURCE_CS;
					host = "cs.mapservice.example";
				} else if (host.equals("od.mapservice.example")) {
					source = SOURCE_OD;
				} else {
					source = SOURCE_OTHER;
				}
				setRemoteUrl("http://" + host + remoteFile);
			}
		}
	}

	public void setRemoteUri(URI uri) {
		loaded = false;
		this.uri = uri;
		if (uri.getHost() != null && uri.getHost().equals("cs.mapservice.example")) {
			source = SOURCE_CS;
			// A CS URI is marked loaded when its plain http URL, including query and fragment,
			// equals the package URL.
			if (getFullUrl(false).equals(getPackageUrl())) {
				loaded = true;
			}
		} else if (uri.getHost() != null && uri.getHost().equals("od.mapservice.example")) {
			source = SOURCE_OD;
		} else {
			source = SOURCE_OTHER;
		}
	}

	public String getFilePath() {
		return getFileUri().getPath();
	}

	public String getUrlWithFragment(boolean ssl) {
		String url = getBaseUrl(ssl);
		if (uri.getFragment() != null) {
			url += "#" + uri.getFragment();
		}
		return url;
	}

	public String getName() {
		return null;
	}

	public String getSite() {
		return source == SOURCE_CS ? "default" : uri.getHost();
	}

	public URI getUri(boolean ssl) {
		return URI.create(getFullUrl(ssl));
	}

	public void setUrl(String url) {
		setUri(URI.create(url));
	}

	public void setUri(URI uri) {
		applyPath(uri.getPath());
	}

	public void setLocalUrl(String url) {
		setLocalUri(URI.create(url));
	}

	public void setLocalUri(URI uri) {
		String path = uri.toString();
		String storagePath = "file://" + AppEnvironment.DATA.getContext().getFileStreamPath("").getAbsolutePath() + "/";
		if (path.startsWith(storagePath)) {
			applyPath(path.substring(storagePath.length()));
		} else {
			storagePath = "file:" + AppEnvironment.DATA.getContext().getFileStreamPath("").getAbsolutePath() + "/";
			if (path.startsWith(storagePath)) {
				applyPath(path.substring(storagePath.length()));
			}
		}
	}

	public String getFileUrl() {
		return getFileUri().toString();
	}

	public String getUriString() {
		return uri.toString();
	}

	public String getPath() {
		return uri.getPath();
	}

	public String getFragment() {
		return uri.getFragment();
	}

	public String getFullUrl(boolean ssl) {
		String url = getBaseUrl(ssl);
		if (uri.getQuery() != null) {
			url += "?" + uri.getQuery();
		}
		if (uri.getFragment() != null) {
			url += "#" + uri.getFragment();
		}
		return url;
	}

	public String getRelativePath() {
		// As an example of the prefix, a CS URI with path /maps/a.kml gives /cs/maps/a.kml, while
		// any other host gives /<host>/maps/a.kml.
		String path = source == SOURCE_CS ? "/cs" : source == SOURCE_OD ? "/od" : "/" + uri.getHost();
		path += uri.getPath();
		if (uri.getQuery() != null) {
			path += "?" + uri.getQuery();
		}
		if (uri.getFragment() != null) {
			path += "#" + uri.getFragment();
		}
		return path;
	}

	public void loadSystemTags() {
		loaded = true;
		setRemoteUrl(getPackageUrl());
	}

	public String getPackageUrl() {
		// Strips the package prefix: package "com.daltalio.android.kyoto" gives ".../kyoto.pkg".
		return "http://cs.mapservice.example/" + AppEnvironment.DATA.getPackageName()
				.replace("com.daltalio.android.", "") + ".pkg";
	}

	public String getSystemTagsPath() {
		return getSystemTagsUri().getPath();
	}

	public URI getSystemTagsUri() {
		return rootUri.resolve("./systemtags.xml");
	}
}
