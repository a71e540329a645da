/*
 * Checks that FileTypeUtil.isImageFile judges by content, not by extension: image header bytes in
 * a .dat file pass and text named .jpg fails. A path that does not exist returns false rather than
 * throwing.
 */
package com.dorvimex.zz.util;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.io.File;
import java.nio.file.Files;

/**
 * ChatActivity uploads a picked picture only when isImageFile accepts it; the rule reads the
 * file header, not the name.
 */
public class FileTypeUtilTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void theHeaderDecidesNotTheName() throws Exception {
		File png = tmp.newFile("picture.dat");
		Files.write(png.toPath(), new byte[] { (byte) 0x89, 'P', 'N', 'G', 0x0D, 0x0A, 0x1A, 0x0A });
		File text = tmp.newFile("fake.jpg");
		Files.write(text.toPath(), "hello world".getBytes("UTF-8"));

		assertTrue(FileTypeUtil.isImageFile(png.getPath()));
		assertFalse(FileTypeUtil.isImageFile(text.getPath()));
	}

	@Test
	public void missingFileIsNotAnImage() {
		assertFalse(FileTypeUtil.isImageFile(new File(tmp.getRoot(), "none.png").getPath()));
	}
}
