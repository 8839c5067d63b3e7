/*
 * Imports a map content package into the app's data directory and reports progress to the app
 * handler. importPackage compares the epoch of the taglist XML in the assets with a copy saved
 * earlier by Java serialization. When the assets are newer, it unpacks an optional
 * compiledcontent.zip into the cache. copyPath then walks the content tree: it copies files,
 * expands kmz and imz archives in place, and lets members import titles from kml and iml files.
 * Finally the parsed package is serialized back and installed with setSystemTags, while allFiles
 * and didFiles count planned and visited paths across the walk.
 */
package com.daltalio.android.data.xml;

import android.content.res.AssetManager;
import android.net.Uri;
import android.os.Message;
import android.util.Log;

import com.daltalio.android.StringIds;
import com.daltalio.android.data.AppEnvironment;
import com.daltalio.android.data.MapUri;
import com.daltalio.android.util.CommonUtils;

import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.net.URI;
import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import org.simpleframework.xml.Serializer;
import org.simpleframework.xml.core.Persister;

public class CBKMLParser {

	/**
	 * allFiles grows by each directory's child count and by one per unpacked archive; didFiles
	 * grows by one per copyPath call. Neither counter is reset here.
	 */
	public int allFiles = 0;
	public int didFiles = 0;

	public CBKMLParser() {
	}

	/**
	 * Copies srcPath to dstPath, recursing into directories. A relative srcPath is read from the
	 * app assets, any other from the filesystem. relativeBaseUrl is the URL the current path
	 * stands for; kml and iml files look up members by it.
	 */
	private void copyPath(final String srcPath, final String dstPath, final URI relativeBaseUrl,
			final CBMLSystemtags systemtags) {
		final AssetManager assets = AppEnvironment.DATA.getContext().getAssets();
		final boolean isAssets = CommonUtils.isRelativePath(srcPath);
		String[] children = null;
		didFiles++;
		// The first call also counts the root itself, so both counters start at one.
		if (allFiles == 0) {
			allFiles++;
		}
		final boolean isDirectory = isAssets ? CommonUtils.isMissingAsset(srcPath) : new File(srcPath).isDirectory();

		final boolean isMapImage = srcPath.endsWith("/MapImage");
		final int slashPos = srcPath.lastIndexOf("/");
		// fileName keeps its leading slash, and extension is everything after the first dot.
		// Example: "/maps/a.b.kml" gives fileName "/a.b.kml" and extension "b.kml", which is not
		// treated as kml.
		final String fileName = slashPos >= 0 ? srcPath.substring(slashPos) : srcPath;
		final int dotPos = fileName.indexOf(".");
		final String extension = dotPos >= 0 ? fileName.substring(dotPos + 1) : "";

		// current node
		if (isDirectory) {
			// isDirectory
			children = new String[] {};
			URI newBaseUrl;
			String lastChar = relativeBaseUrl.toString().substring(relativeBaseUrl.toString().length() - 1);
			if (!lastChar.equals("/")) {
				newBaseUrl = URI.create(relativeBaseUrl.toString() + "/");
			} else {
				newBaseUrl = relativeBaseUrl;
			}
			if (isAssets) {
				try {
					// On a listing error the children stay an empty array, so the directory is
					// created but left empty.
					children = assets.list(srcPath);
				} catch (final IOException e) {
					Log.e("error", "IOException:" + e.getLocalizedMessage());
				}
			} else {
				children = new File(srcPath).list();
			}
			final File file = new File(dstPath);
			if (!file.exists()) {
				// New directories are made executable for all users so their contents can be
				// traversed.
				file.mkdirs();
				file.setExecutable(true, false);
			}
			allFiles += children.length;
			for (int i = 0, len = children.length; i < len; i++) {
				final String src = srcPath + "/" + children[i];
				final String dst = dstPath + "/" + children[i];
				// Characters that a URI path cannot hold, such as spaces, are escaped.
				final URI childUrl = newBaseUrl.resolve(Uri.encode(children[i], "$&+,;=@"));
				copyPath(src, dst, childUrl, systemtags);
			}
		} else {
			// The archive is read from the assets or the filesystem and unpacked into
			// cacheDir/<name before first dot>. Its contents are then copied into the parent of
			// dstPath, beside where the archive file would have gone. Example: "content/foo.kmz"
			// unpacks to cacheDir/foo.
			if (extension.equalsIgnoreCase("kmz") || extension.equalsIgnoreCase("imz")) {
				final File extractDstDir = AppEnvironment.DATA.getContext().getCacheDir();
				final String extractDstDirName = extractDstDir.getPath();
				final String zipDstName = srcPath.substring(srcPath.lastIndexOf("/"));
				final String zipDstDirName = zipDstName.substring(1, zipDstName.indexOf("."));
				final String zipDstDirPathName = extractDstDirName + "/" + zipDstDirName;
				final File zipDstDir = new File(zipDstDirPathName);
				// Stale files from an earlier unpack of the same name are removed before
				// extracting.
				if (zipDstDir.exists()) {
					CommonUtils.deleteRecursively(zipDstDir);
				}
				int size;
				boolean success = true;
				try (final InputStream zipFile = isAssets ? assets.open(srcPath) : new FileInputStream(srcPath);
						final ZipInputStream zis = new ZipInputStream(zipFile)) {
					ZipEntry entry;
					// create regular expression which matches to zipDstDirName
					final Pattern pattern = Pattern.compile("^" + zipDstDirName + "/");
					// Every entry is written under zipDstDirName, whether or not the archive has
					// that top folder itself. Example: for foo.kmz, "doc.kml" is saved as
					// foo/doc.kml, and "foo/doc.kml" stays foo/doc.kml.
					while ((entry = zis.getNextEntry()) != null) {
						String name = entry.getName();
						name = name.replace('\\', File.separatorChar);
						Matcher m = pattern.matcher(name);
						if (!m.find()) {
							// entry is not under zipDstDirName
							// then we add zipDstDir to the top of name
							name = zipDstDirName + "/" + name;
						}
						// name is like "zipDstDirName/xxx", xxx may contain additional "/"
						final File saveFile = new File(extractDstDirName, name);
						// Directory entries only create folders. File entries also create their
						// parent folders, in case no directory entry came first.
						if (entry.isDirectory()) {
							saveFile.mkdirs();
							continue;
						}
						saveFile.getParentFile().mkdirs();
						try (FileOutputStream fos = new FileOutputStream(saveFile);
								final BufferedOutputStream out = new BufferedOutputStream(fos)) {
							final byte[] buffer = new byte[4096];
							while ((size = zis.read(buffer, 0, buffer.length)) > 0) {
								out.write(buffer, 0, size);
							}
							out.flush();
						}
						zis.closeEntry();
					}
				} catch (IOException ioex) {
					Log.e("error", "IOException:" + ioex.getLocalizedMessage());
					success = false;
				}
				if (success) {
					allFiles++;
					copyPath(zipDstDirPathName, dstPath.substring(0, dstPath.lastIndexOf("/")),
							relativeBaseUrl.resolve(URI.create("./")), systemtags);
					// The unpacked copy in the cache is removed once its contents are copied.
					CommonUtils.deleteRecursively(zipDstDir);
				}
			} else {
				if (extension.equalsIgnoreCase("kml") || extension.equalsIgnoreCase("iml")) {
					// Each member whose identifier equals this file's URL imports its titles from
					// the source file before the copy is made.
					final ArrayList<CBNamedElement> members = systemtags.getMembersByIdentifier(relativeBaseUrl
							.toString());
					if (members != null) {
						for (CBNamedElement member : members) {
							member.importTitles(srcPath);
						}
					}
					CommonUtils.copyFile(srcPath, dstPath);
				} else {
					// A non-directory path ending in /MapImage is skipped; other files are copied
					// as they are.
					if (!isMapImage) {
						CommonUtils.copyFile(srcPath, dstPath);
					}
				}
			}
		}
	}

	/**
	 * Runs the whole import and sends progress strings as message objects to the app handler. The
	 * first message has what 1 and the finishing one what -1; error and step messages keep the
	 * default what. Each early return follows an error message, or the finishing message when the
	 * saved copy is kept.
	 */
	public void importPackage(final MapUri mapUri) {
		final String baseDir = mapUri.getSystemTagsPath();
		Message msg = new Message();
		msg.obj = AppEnvironment.DATA.getContext().getString(StringIds._progress_message_reading_data_);
		msg.what = 1;
		AppEnvironment.DATA.getHandler().sendMessage(msg);
		// read local package
		CBMLSystemtags localPackage = null;
		try {
			// A missing or unreadable saved copy leaves localPackage null; errors are only logged.
			File localPackageFile = new File(mapUri.getFilePath());
			if (localPackageFile.exists()) {
				try (FileInputStream lpfis = new FileInputStream(mapUri.getFilePath());
						ObjectInputStream ois = new ObjectInputStream(lpfis)) {
					localPackage = (CBMLSystemtags) ois.readObject();
				}
			} else {
				localPackage = null;
			}
		} catch (Exception ex) {
			Log.e("error", "error:" + ex.getMessage());
		}
		// With no saved copy the local epoch counts as 1, so any asset package with a larger epoch
		// is imported.
		final int localEpochtime = localPackage != null ? localPackage.getEpochTime() : 1;
		CBMLSystemtags contentPackage = null;
		// read from assets
		final Serializer serializer = new Persister();
		try {
			// baseDir is read from the assets as text and parsed by Simple XML into the package
			// object.
			final InputStream kmlData = AppEnvironment.DATA.getContext().getAssets().open(baseDir);
			final StringBuilder text = new StringBuilder();
			final BufferedReader br = new BufferedReader(new InputStreamReader(kmlData));
			String line;
			// readLine drops line breaks, so each line is put back with its own.
			while ((line = br.readLine()) != null) {
				text.append(line).append("\n");
			}
			br.close();
			kmlData.close();
			contentPackage = serializer.read(CBMLSystemtags.class, text.toString());
			// The package identifier is set to the map's base URL, replacing any value read from
			// the XML.
			contentPackage.identifier = mapUri.getBaseUrl(false);
		} catch (Exception ex) {
			Log.e("error", "error:" + ex.getMessage());
		}
		if (contentPackage == null) {
			Log.e("error", "error!! contentPackage is null.");
			msg = new Message();
			msg.obj = AppEnvironment.DATA.getContext().getString(StringIds._progress_message_error_parsing_data_);
			AppEnvironment.DATA.getHandler().sendMessage(msg);
			return;
		}
		final int updateTime = contentPackage.getEpochTime();
		// An epoch equal to Integer.MAX_VALUE is rejected as overflowing, since an int can't go
		// above it.
		if (updateTime >= Integer.MAX_VALUE) {
			Log.e("error", "error!! overflowing updatime.");
			msg = new Message();
			msg.obj = AppEnvironment.DATA.getContext().getString(
					StringIds._progress_message_error_overflowing_epochtime_);
			AppEnvironment.DATA.getHandler().sendMessage(msg);
			return;
		}
		// When the asset package is no newer than the saved copy, nothing is copied, and the saved
		// copy becomes the system tags.
		if (localEpochtime >= updateTime) {
			// 現在のデータがコンテントの内容と同じ場合
			AppEnvironment.DATA.setSystemTags(localPackage);
			msg = new Message();
			msg.what = -1;
			AppEnvironment.DATA.getHandler().sendMessage(msg);
			return;
		}
		msg = new Message();
		msg.obj = AppEnvironment.DATA.getContext().getString(StringIds._progress_message_error_unpacking_data_);
		AppEnvironment.DATA.getHandler().sendMessage(msg);
		final File cacheDir = AppEnvironment.DATA.getContext().getCacheDir();
		final String cacheDirPath = cacheDir.getPath();
		String xmlFilePath = null;
		final String assetFileName = "compiledcontent.zip";
		// When the assets hold compiledcontent.zip, it is unpacked into cacheDir/compiledcontent
		// and its default folder becomes the copy source. Otherwise the relative path "content"
		// makes copyPath read from the assets.
		if (CommonUtils.assetExists(assetFileName)) {
			final String zipDstDirName = assetFileName.substring(0, assetFileName.lastIndexOf("."));
			final String destDir = cacheDirPath + "/" + zipDstDirName;
			int size;
			try (final InputStream zipFile = AppEnvironment.DATA.getContext().getAssets().open(assetFileName);
					final ZipInputStream zis = new ZipInputStream(zipFile)) {
				ZipEntry entry;
				while ((entry = zis.getNextEntry()) != null) {
					String name = entry.getName();
					name = name.replace('\\', File.separatorChar);
					final File saveFile = new File(destDir, name);
					if (entry.isDirectory()) {
						// Assume directories are stored parents first then children.
						saveFile.mkdirs();
						continue;
					} else {
						saveFile.getParentFile().mkdirs();
						try (FileOutputStream fos = new FileOutputStream(saveFile);
								final BufferedOutputStream out = new BufferedOutputStream(fos)) {
							final byte[] buffer = new byte[4096];
							while ((size = zis.read(buffer, 0, buffer.length)) > 0) {
								out.write(buffer, 0, size);
							}
							out.flush();
						}
						zis.closeEntry();
					}
				}
			} catch (final IOException ioex) {
				Log.e("error", "IOException:" + ioex.getLocalizedMessage());
				// A package that did not unpack whole is not saved, so the next start imports it again.
				msg = new Message();
				msg.obj = AppEnvironment.DATA.getContext().getString(StringIds._progress_message_error_parsing_data_);
				AppEnvironment.DATA.getHandler().sendMessage(msg);
				return;
			}
			xmlFilePath = destDir + "/" + "default";
		}
		msg = new Message();
		msg.obj = AppEnvironment.DATA.getContext().getString(StringIds._progress_message_error_copying_to_asset_);
		AppEnvironment.DATA.getHandler().sendMessage(msg);
		final String srcPath = xmlFilePath != null ? xmlFilePath : "content";
		final String dstPath = AppEnvironment.DATA.getDataPath();
		contentPackage.getMembers();
		copyPath(srcPath, dstPath, URI.create("http://cs.mapservice.example"), contentPackage);
		try {
			// The package is saved for the epoch check of a later importPackage call. A failed
			// save is only logged, and the import still completes.
			try (FileOutputStream localPackageFile = new FileOutputStream(mapUri.getFilePath());
					ObjectOutputStream out = new ObjectOutputStream(localPackageFile)) {
				out.writeObject(contentPackage);
			}
		} catch (Exception ex) {
			Log.e("error", "error:" + ex.getMessage());
		}
		AppEnvironment.DATA.setSystemTags(contentPackage);
		msg = new Message();
		msg.what = -1;
		AppEnvironment.DATA.getHandler().sendMessage(msg);
	}
}
