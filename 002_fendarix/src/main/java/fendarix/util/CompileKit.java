package fendarix.util;

import com.sun.image.codec.jpeg.JPEGCodec;
import com.sun.image.codec.jpeg.JPEGEncodeParam;
import com.sun.image.codec.jpeg.JPEGImageEncoder;

import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintWriter;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Method;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.jar.JarEntry;
import java.util.jar.JarOutputStream;
import java.util.jar.Manifest;

import javax.swing.JPanel;
import javax.swing.text.AbstractDocument;

/**
 * Helper class for compilation and run environment access.
 */
public abstract class CompileKit {

	/**
	 * Copy the given file.
	 * 
	 * @param sourcefile The source file.
	 * @param destfile The destination file.
	 */
	public static void copyFile(File sourcefile, File destfile) {
		try {
			// A missing source file is silently ignored.
			copyFile(new FileInputStream(sourcefile), destfile);
		}
		catch (FileNotFoundException e1) {
		}
	}

	/**
	 * Copy the given input stream to the given file.
	 * 
	 * @param sourcestream The source input stream.
	 * @param destfile the destination file.
	 */
	public static void copyFile(InputStream sourcestream, File destfile) {
		try {

			byte[] b = new byte[4096];
			int x;
			FileOutputStream out = new FileOutputStream(destfile);

			// Copies in 4 KB chunks; the source stream is closed here, not by the caller.
			while ((x = sourcestream.read(b)) != -1)
				out.write(b, 0, x);
			sourcestream.close();
			out.close();
		}
		catch (Exception e) {
			System.err.println("Error copying file: " + e);
		}
	}

	/**
	 * Use <code>File.deleteOnExit</code> for a directory as well as all its
	 * members.
	 * 
	 * @param directory the directory.
	 */
	public static void deleteOnExit(File directory) {
		// File.deleteOnExit deletes in reverse registration order. Registering each directory
		// before its members lets the members go first, so the directory is empty when its turn
		// comes.
		directory.deleteOnExit();

		File subfiles[] = directory.listFiles();

		for (int i = 0; i < subfiles.length; i++) {
			subfiles[i].deleteOnExit();
			if (subfiles[i].isDirectory())
				deleteOnExit(subfiles[i]);

		}
	}

	/**
	 * Add the content of given directory and all sub directories to given jar
	 * output stream. Sound a bit confusing if the jar file is in the directory
	 * being packed.
	 * 
	 * @param out The JarOutputStream.
	 * @param directory The directory to pack to a jar file.
	 */
	public static void addDirToJar(JarOutputStream out, File directory) {
		addDirToJar(out, "", directory);
	}

	/**
	 * dir is the entry name prefix for this level: empty at the top, otherwise ending in "/".
	 */
	private static void addDirToJar(
		JarOutputStream out,
		String dir,
		File directory) {

		String[] subfiles = directory.list();
		byte[] b = new byte[4096];
		int x;
		for (int i = 0; i < subfiles.length; i++) {
			File file =
				new File(
					directory.getAbsolutePath()
						+ System.getProperty("file.separator")
						+ subfiles[i]);
			if (file.isDirectory()) {
				if (!file.getName().equals(".")
					&& !file.getName().equals("..")) {
					// jar entry names always use '/' as separator
					addDirToJar(
						out,
						dir
							+ file.getName()
							+ "/",
						file);
				}
			}
			else {
				// Entry names are relative to the packed directory. putNextEntry closes the
				// previous entry.
				JarEntry entry = new JarEntry(dir + subfiles[i]);
				try {
					out.putNextEntry(entry);
					FileInputStream in = new FileInputStream(file);

					while ((x = in.read(b)) != -1)
						out.write(b, 0, x);
					in.close();
				}
				catch (IOException e) {
					System.err.println(
						"Error when adding content to jar: " + e.toString());
				}
			}
		}
	}

	/**
	 * Load contents of the given file into document.
	 * 
	 * @param filename The path and filename containing the text to read.
	 * @param doc The AbstractDocument to store text.
	 */
	public static String loadDoc(String filename, AbstractDocument doc) {
		BufferedReader in;
		try {
			in = new BufferedReader(new FileReader(filename));
		}
		catch (Exception e) {
			return "error opening file: " + e.toString();
		}

		String text = new String();
		try {
			while (in.ready())
				text = text + in.readLine() + "\n";
			in.close();
		}
		catch (Exception e) {
			return "error reading file: " + e.toString();
		}
		try {
			// Text is inserted at offset 0, in front of any existing content. Outcomes are
			// reported only through the returned message.
			doc.insertString(0, text, null);
		}
		catch (Exception e) {
			return "error inserting content: " + e.toString();
		}
		return "loaded file successfully";
	}

	/**
	 * Store document into file.
	 *
	 * @param filename The destination filename.
	 * @param doc The AbstractDocument which text is to save.
	 */
	public static String saveDoc(String filename, AbstractDocument doc) {
		try {
			PrintWriter out =
				new PrintWriter(new BufferedWriter(new FileWriter(filename)));
			out.print(doc.getText(0, doc.getLength()));
			out.close();
			if (out.checkError())
				return "error while saving file";
		}
		catch (Exception e) {
			return "error while saving file";
		}
		return "saved successfully";
	}

	/**
	 * Creates a class loader for tools.jar and invokes the compiler class
	 * com.sun.tools.javac.Main through it. tools.jar contains the compiler
	 * classes. It's given in JDK but not given in JRE.
	 *
	 * @param projectzip The classpath used for compilation.
	 * @param destination The destination directory.
	 * @param sourcepath The path where a project's sources are located.
	 * @param filename The filename to compile.
	 * @return Error status.
	 */
	public static int javac(
		String projectzip,
		File destination,
		File sourcepath,
		String filename) {

		// tools.jar is tried in two places: under java.home's parent, for a JRE nested in a JDK,
		// and under java.home itself.
		URL urls[] = new URL[2];
		File toolsjar =
			new File(
				System.getProperty("java.home")
					+ System.getProperty("file.separator")
					+ ".."
					+ System.getProperty("file.separator")
					+ "lib"
					+ System.getProperty("file.separator")
					+ "tools.jar");
		try {
			urls[0] = toolsjar.toURL();
		}
		catch (MalformedURLException e2) {
		}
		toolsjar =
			new File(
				System.getProperty("java.home")
					+ System.getProperty("file.separator")
					+ "lib"
					+ System.getProperty("file.separator")
					+ "tools.jar");
		try {
			urls[1] = toolsjar.toURL();
		}
		catch (MalformedURLException e3) {
		}
		URLClassLoader toolsjarloader = new URLClassLoader(urls);

		Class c = null;
		try {
			c = toolsjarloader.loadClass("com.sun.tools.javac.Main");
		}
		catch (ClassNotFoundException cnfe) {
			return 1;
		}
		Method m = null;
		try {
			m = c.getMethod("compile", String[].class);
		}
		catch (NoSuchMethodException nme) {
		}

		// Builds the argument vector: javac -classpath projectzip -d destination -sourcepath
		// sourcepath filename.
		String[] args = new String[7];
		args[0] = "-classpath";
		args[1] = projectzip;
		args[2] = "-d";
		args[3] = destination.getAbsolutePath();
		args[4] = "-sourcepath";
		args[5] = sourcepath.getAbsolutePath();
		args[6] = filename;

		// Starts at 1 so that any reflection failure reads as an error status; javac's compile
		// returns 0 on success.
		int ret = 1;
		try {
			ret = ((Integer) m.invoke(c.newInstance(), new Object[] { args }))
					.intValue();
		} 
		catch (Exception ite) { } //there might be failures

		return ret;
	}

	/**
	 * Create executable jar based on given directory.
	 * 
	 * @param jarfile The destination jar file.
	 * @param directory The directory which content is to pack.
	 * @param classname The resulting jar's Main class.
	 * @param classpath The required classpath to run jar from a console.
	 * @return true if successful, otherwise false.
	 */
	public static boolean jar(
		File jarfile,
		File directory,
		String classname,
		String classpath) {

		StringBuffer mf = new StringBuffer();
		// java.util.jar.Manifest drops a last line that lacks a newline, so each attribute line
		// ends in "\n".
		mf.append("Manifest-Version: 1.0" + "\n");
		mf.append("Main-Class: " + classname + "\n");
		mf.append("Class-Path: " + classpath + "\n");

		Manifest mfile = null;

		try {
			mfile =
				new Manifest(
					new ByteArrayInputStream(
						(mf.toString()).getBytes("UTF-8")));
			mf = null;
		}
		catch (UnsupportedEncodingException e1) {
			return false;
		}
		catch (IOException ioe) {
			return false;
		}

		JarOutputStream out;
		try {
			out = new JarOutputStream(new FileOutputStream(jarfile), mfile);
		}
		catch (FileNotFoundException e) {
			return false;
		}
		catch (IOException ioe) {
			return false;
		}
		// Errors while adding files are only printed; they do not make this method return false.
		addDirToJar(out, directory);
		try {

			out.close();
		}
		catch (IOException ioe) {
			return false;
		}
		return true;
	}
	public static String saveScreenshot(JPanel panel, File destination){
	
			Rectangle r = panel.getBounds();
			// The image matches the panel's bounds, without alpha. The panel paints itself into it
			// off screen.
			BufferedImage image = new BufferedImage(r.width,r.height,BufferedImage.TYPE_INT_RGB);
        	 Graphics2D g2d = image.createGraphics();
  			 panel.paint(g2d);
		 	try{
				FileOutputStream out = new FileOutputStream(destination);
				JPEGEncodeParam param = JPEGCodec.getDefaultJPEGEncodeParam(image);
				// Quality 1 is the highest JPEG quality; false means baseline encoding is not
				// forced.
				param.setQuality(1f,false);
				JPEGImageEncoder encoder = JPEGCodec.createJPEGEncoder(out,param);
				encoder.encode(image);
				out.close();
			} 
			catch(Exception e) {
				return "error trying to save screenshot"+e.toString();
			}
		return "successfully saved";
	}

}
