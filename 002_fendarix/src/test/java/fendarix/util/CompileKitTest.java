/*
 * Tests CompileKit's build, file and screenshot helpers inside a TemporaryFolder that JUnit
 * creates and removes for each test. Some checks need a second JVM. The run helper starts a
 * command, merges its error stream into its output, and returns that text once the process ends.
 * main is the child's entry point: it either compiles a missing file or registers a tree for
 * deletion when the JVM exits.
 */
package fendarix.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.file.Files;

import javax.imageio.ImageIO;
import javax.swing.JPanel;
import javax.swing.text.PlainDocument;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class CompileKitTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	static String run(String... command) throws Exception {
		// All output is read before waitFor, so a child that fills its pipe does not stall waiting
		// for a reader.
		Process p = new ProcessBuilder(command).redirectErrorStream(true).start();
		String out = new String(p.getInputStream().readAllBytes());
		p.waitFor();
		return out;
	}

	@Test
	public void compilesAndPacksARunnableJar() throws Exception {
		File src = tmp.newFolder("src", "hello");
		Files.write(new File(src, "Main.java").toPath(),
				"package hello; public class Main { public static void main(String[] a) { System.out.println(\"hi\"); } }".getBytes());
		File classes = tmp.newFolder("classes");
		// javac returns 0 on success, and the classes land under their package path in the output
		// folder.
		assertEquals(0, CompileKit.javac(".", classes, src.getParentFile(), new File(src, "Main.java").getPath()));
		assertTrue(new File(classes, "hello/Main.class").isFile());

		File jar = new File(tmp.getRoot(), "hello.jar");
		// The jar gets hello.Main as its main class, so running it with java -jar prints "hi".
		assertTrue(CompileKit.jar(jar, classes, "hello.Main", "."));
		assertEquals("hi", run(System.getProperty("java.home") + "/bin/java", "-jar", jar.getPath()).trim());

		Files.write(new File(src, "Broken.java").toPath(), "package hello; class Broken { int }".getBytes());
		// Broken source yields a nonzero result.
		assertTrue(CompileKit.javac(".", classes, src.getParentFile(), new File(src, "Broken.java").getPath()) != 0);
		// A child JVM limited to the java.desktop module runs main with no arguments and must
		// print 1 as javac's result.
		assertEquals("1", run(System.getProperty("java.home") + "/bin/java", "--limit-modules", "java.desktop",
				"-cp", System.getProperty("java.class.path"), CompileKitTest.class.getName()));
	}

	@Test
	public void loadsAndSavesADocument() throws Exception {
		File in = tmp.newFile("in.txt");
		Files.write(in.toPath(), "first line\nsecond line\n".getBytes());
		PlainDocument doc = new PlainDocument();
		assertEquals("loaded file successfully", CompileKit.loadDoc(in.getPath(), doc));
		File out = new File(tmp.getRoot(), "out.txt");
		assertEquals("saved successfully", CompileKit.saveDoc(out.getPath(), doc));
		assertEquals("first line\nsecond line\n", new String(Files.readAllBytes(out.toPath())));

		// Failures come back as messages rather than exceptions: for a missing file, for a
		// directory as the target, and for a device that fails every write.
		assertTrue(CompileKit.loadDoc(new File(tmp.getRoot(), "missing").getPath(), doc).startsWith("error opening file"));
		assertEquals("error while saving file", CompileKit.saveDoc(tmp.getRoot().getPath(), doc));
		assertEquals("error while saving file", CompileKit.saveDoc("/dev/full", doc));
	}

	@Test
	public void copiesFilesAndStreams() throws Exception {
		File a = tmp.newFile("a");
		Files.write(a.toPath(), "content".getBytes());
		File b = new File(tmp.getRoot(), "b");
		// The second copy overwrites b, this time from a stream.
		CompileKit.copyFile(a, b);
		assertEquals("content", new String(Files.readAllBytes(b.toPath())));
		CompileKit.copyFile(new ByteArrayInputStream("stream".getBytes()), b);
		assertEquals("stream", new String(Files.readAllBytes(b.toPath())));
	}

	/** Child JVM of deletesTreeWhenTheJvmEnds, or with no arguments one that compiles. */
	public static void main(String[] args) {
		if (args.length == 0)
			System.out.print(CompileKit.javac(".", new File("."), new File("."), "Missing.java"));
		else
			CompileKit.deleteOnExit(new File(args[0]));
	}

	@Test
	public void deletesTreeWhenTheJvmEnds() throws Exception {
		File dir = tmp.newFolder("tree", "sub");
		new File(dir, "file").createNewFile();
		// The child registers the folder's parent for deletion and exits. Once it ends, the whole
		// tree, including the file and the subfolder, must be gone.
		run(System.getProperty("java.home") + "/bin/java", "-cp", System.getProperty("java.class.path"),
				CompileKitTest.class.getName(), dir.getParent());
		assertFalse(dir.getParentFile().exists());
	}

	@Test
	public void savesWhatThePanelPaintsAsJpeg() throws Exception {
		JPanel panel = new JPanel();
		panel.setBackground(new Color(200, 40, 40));
		// The bounds set the size of the saved image, which is checked below as 64x32.
		panel.setBounds(0, 0, 64, 32);
		File jpeg = new File(tmp.getRoot(), "shot.jpg");
		assertEquals("successfully saved", CompileKit.saveScreenshot(panel, jpeg));
		BufferedImage image = ImageIO.read(jpeg);
		assertEquals(64, image.getWidth());
		assertEquals(32, image.getHeight());
		Color c = new Color(image.getRGB(32, 16));
		// JPEG is lossy, so the centre pixel only has to lie within a summed channel distance of
		// 12 from the painted colour.
		assertTrue(Math.abs(c.getRed() - 200) + Math.abs(c.getGreen() - 40) + Math.abs(c.getBlue() - 40) < 12);

		// A directory as the target yields an error message.
		assertTrue(CompileKit.saveScreenshot(panel, tmp.getRoot()).startsWith("error trying to save screenshot"));
	}
}
