/*
 * Runs the installer's steps against a temporary directory, taking the settings from the bundled
 * config.xml as eight strings read in order. Install's fields are set from that config before
 * copy, installScript and unzip run. Some results are written after a call returns, so the test
 * polls for those files under the 30 second timeout.
 */
package fendarix.gui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import fendarix.util.CompileKit;

import java.beans.XMLDecoder;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import javax.swing.JProgressBar;

import org.junit.Test;

public class InstallTest {

	@Test(timeout = 30000)
	public void copiesTheArchiveAndRunsTheScript() throws Exception {
		XMLDecoder dec = new XMLDecoder(Install.class.getResourceAsStream("/resources/config.xml"));
		String[] config = new String[8];
		// Entries 4 to 6 feed Install's fields, entry 3 names the file that copy must produce, and
		// entry 7 is a resource that must exist.
		for (int i = 0; i < 8; i++) config[i] = (String) dec.readObject();
		dec.close();
		Install.EXECUNIX = config[4];
		Install.IMAGE = config[5];
		Install.ARCHIVE = config[6];
		assertNotNull(Install.class.getResource("/images/" + config[5]));
		assertNotNull(Install.class.getResource("/resources/" + config[6]));
		assertNotNull(Install.class.getResource("/resources/" + config[7]));

		File dir = Files.createTempDirectory("install").toFile();
		Install.copy(dir.getPath());
		assertTrue(new File(dir, config[3]).isFile());
		File script = new File(dir, config[4]);
		while (!script.canExecute()) Thread.sleep(100);

		// The script writes installed.txt after this call returns, hence the polling; that file's
		// text must contain the install directory.
		Install.installScript(dir.getPath());
		File installed = new File(dir, "installed.txt");
		while (!installed.isFile() || installed.length() == 0) Thread.sleep(100);
		assertTrue(new String(Files.readAllBytes(installed.toPath())).contains(dir.getPath()));

		JProgressBar bar = new JProgressBar(0, 100);
		byte[] zip = Install.class.getResourceAsStream("/resources/" + config[6]).readAllBytes();
		// unzip reports success as true. Truncating the archive to 100 bytes makes it return false
		// instead of throwing.
		assertTrue(Install.unzip(new ByteArrayInputStream(zip), dir.getPath() + "/", bar));
		// The bar ends at the archive's entry count, as given by count.
		assertEquals(Install.count(new ByteArrayInputStream(zip)), bar.getValue());
		// cut inside the first file
		assertFalse(Install.unzip(new ByteArrayInputStream(Arrays.copyOf(zip, 100)), dir.getPath() + "/", bar));
		CompileKit.deleteOnExit(dir);
	}
}
