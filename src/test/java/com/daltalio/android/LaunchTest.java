/*
 * Robolectric tests of the import that runs at launch. They check the progress messages and the
 * files left in the data folder. They check whether a saved package is reused or replaced,
 * depending on its epoch against the bundled one. They also check the message shown for an
 * unreadable package or an out-of-range epoch, and the unpacking of kmz archives, including ones
 * inside compiledcontent.zip. The zip helper builds archives in memory. withAssets hands
 * AppHost.launch a context whose asset manager reads only a temporary zip of the given files, so
 * each test controls exactly what is bundled.
 */
package com.daltalio.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.ContextWrapper;
import android.content.res.AssetManager;

import org.robolectric.RuntimeEnvironment;

import com.daltalio.android.data.AppEnvironment;
import com.daltalio.android.data.xml.CBMLSystemtags;
import com.daltalio.android.list.CBListViewActivity;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.ObjectOutputStream;
import java.util.Arrays;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

	/**
	 * Members are identified by this host prefix plus their path, as flat/a.kml becomes the
	 * flat/a.kml identifier below.
	 */
	static final String TOWN = "http://cs.mapservice.example/town/town.kml";

	@Test
	public void launchImportsTheBundledPackageThenOpensTheMapList() throws Exception {
		AppHost host = new AppHost();
		CBStartViewActivity start = host.launch();
		// A fresh import reports exactly these three steps, in this order.
		assertEquals(Arrays.asList("Reading data…", "Unpacking data…", "Copying data…"), host.progress);
		assertFalse(start.progressDialog.isShowing());
		File data = new File(AppEnvironment.DATA.getDataPath());
		assertTrue(new File(data, "town/landmarks.kml").exists());
		// river.kmz is unpacked beside where it stood
		assertTrue(new File(data, "walks/river_t.jpg").exists());
		// The kmz itself is gone once its entries are written out.
		assertFalse(new File(data, "walks/river.kmz").exists());
		assertTrue(new File(data, "sample.pkg").exists());
		CBMLSystemtags pkg = AppEnvironment.DATA.getSystemTags();
		assertEquals("Town centre", pkg.getFirstMember(TOWN).getTitle());
		// The count below is taken after getMembers has run, and the town must still appear once.
		pkg.getMembers();
		assertEquals(1, pkg.getMembersByIdentifier(TOWN).size());
		assertEquals("River walk", pkg.getFirstMember("http://cs.mapservice.example/walks/river.kml").getTitle());
		assertTrue(AppHost.follow(start) instanceof CBListViewActivity);
	}

	@Test
	public void aSavedCopyAsNewAsTheAssetsIsReusedAndAnOlderOneReplaced() throws Exception {
		new AppHost().launch();
		File kml = new File(AppEnvironment.DATA.getDataPath(), "town/town.kml");
		// Deleting a copied file shows whether the next launch copies again.
		assertTrue(kml.delete());
		AppHost second = new AppHost();
		second.launch();
		// A saved package with the assets' epoch only gets read, so the deleted file stays missing
		// while its member still resolves.
		assertEquals(Arrays.asList("Reading data…"), second.progress);
		assertFalse(kml.exists());
		assertEquals("Town centre", AppEnvironment.DATA.getSystemTags().getFirstMember(TOWN).getTitle());

		CBMLSystemtags saved = AppEnvironment.DATA.getSystemTags();
		// Saving the package with an epoch unlike the bundled one makes the third launch copy
		// everything again.
		saved.epoch = "1699999999";
		ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(new File(AppEnvironment.DATA.getDataPath(), "sample.pkg")));
		out.writeObject(saved);
		out.close();
		AppHost third = new AppHost();
		third.launch();
		// The third message is the copy step, and the deleted file is back.
		assertEquals("Copying data…", third.progress.get(2));
		assertTrue(kml.exists());
	}

	@Test
	public void aPackageThatCannotBeReadOrWhoseEpochOverflowsShowsItsMessage() throws Exception {
		AppHost host = new AppHost();
		// A taglist with no epoch cannot be read; the dialog stays up showing the message.
		CBStartViewActivity start = host.launch(withAssets("systemtags.xml", "<taglist><meta name=\"a\" value=\"b\"/></taglist>".getBytes("UTF-8")));
		assertEquals(Arrays.asList("Reading data…", "The map package could not be read."), host.progress);
		assertTrue(start.progressDialog.isShowing());

		host = new AppHost();
		// An epoch of the largest int value gets the out-of-range message instead.
		host.launch(withAssets("systemtags.xml", "<taglist><epoch>2147483647</epoch><meta name=\"a\" value=\"b\"/></taglist>".getBytes("UTF-8")));
		assertEquals(Arrays.asList("Reading data…", "The package date is out of range."), host.progress);

		// a compiledcontent.zip that breaks off is not saved, so it is imported again
		byte[] noise = new byte[65536];
		// A fixed seed makes the noise repeatable; random bytes barely compress, so halving the
		// zip cuts it inside the entry.
		new java.util.Random(1).nextBytes(noise);
		byte[] compiled = zip("default/flat/a.jpg", noise);
		host = new AppHost();
		start = host.launch(withAssets("systemtags.xml", "<taglist><epoch>3</epoch><meta name=\"a\" value=\"b\"/></taglist>".getBytes("UTF-8"),
				"compiledcontent.zip", Arrays.copyOf(compiled, compiled.length / 2)));
		assertEquals(Arrays.asList("Reading data…", "Unpacking data…", "The map package could not be read."), host.progress);
		assertTrue(start.progressDialog.isShowing());
		// A failed unpack writes no sample.pkg, so the next launch imports again.
		assertFalse(new File(AppEnvironment.DATA.getDataPath(), "sample.pkg").exists());
	}

	@Test
	public void anArchiveIsUnpackedBesideItselfAndItsMapsGetTheirTitles() throws Exception {
		String kml = "<kml><Document><title xml:lang=\"en\">Flat map</title></Document></kml>";
		// The kmz holds a map and its thumbnail, and both land beside the archive's folder.
		byte[] flat = zip("a.kml", kml.getBytes("UTF-8"), "a_t.jpg", new byte[] { 1 });
		new AppHost().launch(withAssets("systemtags.xml", ("<taglist><epoch>5</epoch><meta name=\"a\" value=\"b\"/>"
				+ "<members><map ref=\"flat/a.kml\"/></members></taglist>").getBytes("UTF-8"),
				"content/", null, "content/flat/", null, "content/flat/a.kmz", flat));
		assertTrue(new File(AppEnvironment.DATA.getDataPath(), "flat/a_t.jpg").exists());
		assertEquals("Flat map", AppEnvironment.DATA.getSystemTags().getFirstMember("http://cs.mapservice.example/flat/a.kml").getTitle());

		// compiledcontent.zip, when bundled, stands for the content folder
		byte[] compiled = zip("default/", null, "default/flat/", null, "default/flat/a.kml", kml.getBytes("UTF-8"));
		new AppHost().launch(withAssets("systemtags.xml", ("<taglist><epoch>6</epoch><meta name=\"a\" value=\"b\"/>"
				+ "<members><map ref=\"flat/a.kml\"/></members></taglist>").getBytes("UTF-8"), "compiledcontent.zip", compiled));
		assertTrue(new File(AppEnvironment.DATA.getDataPath(), "flat/a.kml").exists());
		assertEquals("Flat map", AppEnvironment.DATA.getSystemTags().getFirstMember("http://cs.mapservice.example/flat/a.kml").getTitle());

		// an archive inside compiledcontent.zip, whose entries have no folder entries, is unpacked too
		new AppHost().launch(withAssets("systemtags.xml", ("<taglist><epoch>7</epoch><meta name=\"a\" value=\"b\"/>"
				+ "<members><map ref=\"park/a.kml\"/></members></taglist>").getBytes("UTF-8"),
				"compiledcontent.zip", zip("default/park/b.kmz", flat)));
		assertTrue(new File(AppEnvironment.DATA.getDataPath(), "park/a_t.jpg").exists());
		assertEquals("Flat map", AppEnvironment.DATA.getSystemTags().getFirstMember("http://cs.mapservice.example/park/a.kml").getTitle());
	}

	/** A zip of the given names and contents; a null content makes a directory entry. */
	static byte[] zip(Object... entries) throws Exception {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		ZipOutputStream zip = new ZipOutputStream(bytes);
		// Entries come as name and content pairs, so an odd count fails on the missing content.
		for (int i = 0; i < entries.length; i += 2) {
			zip.putNextEntry(new ZipEntry((String) entries[i]));
			// A null content writes nothing, leaving an entry such as default/ a directory.
			if (entries[i + 1] != null) {
				zip.write((byte[]) entries[i + 1]);
			}
		}
		zip.close();
		return bytes.toByteArray();
	}

	/** The app's context with an asset set that holds only the given files. */
	static ContextWrapper withAssets(Object... entries) throws Exception {
		for (int i = 0; i < entries.length; i += 2) {
			// Changes the caller's array in place, putting each name under assets/, where an apk
			// keeps its assets.
			entries[i] = "assets/" + entries[i];
		}
		File apk = File.createTempFile("assets", ".zip");
		FileOutputStream out = new FileOutputStream(apk);
		out.write(zip(entries));
		out.close();
		// Both the constructor and addAssetPath are hidden APIs, reached by reflection.
		final AssetManager assets = AssetManager.class.getDeclaredConstructor().newInstance();
		AssetManager.class.getMethod("addAssetPath", String.class).invoke(assets, apk.getPath());
		// Only getAssets is overridden; every other call goes to the application.
		return new ContextWrapper(RuntimeEnvironment.getApplication()) {
			@Override
			public AssetManager getAssets() {
				return assets;
			}
		};
	}
}
