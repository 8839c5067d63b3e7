/*
 * Reads a temporary file twenty times with readFileText and compares the number of entries in
 * /proc/self/fd before and after, so any stream left open shows up as a higher count.
 */
package com.daltalio.android.util;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;

public class TextFileTest {

	@Test
	public void readFileTextReadsTheFileAndClosesIt() throws Exception {
		File file = File.createTempFile("page", ".html");
		Files.write(file.toPath(), "<p>hello</p>".getBytes());
		int open = new File("/proc/self/fd").list().length;
		for (int i = 0; i < 20; i++) {
			assertEquals("<p>hello</p>", CommonUtils.readFileText(file.getPath()));
		}
		assertEquals(open, new File("/proc/self/fd").list().length);
	}
}
