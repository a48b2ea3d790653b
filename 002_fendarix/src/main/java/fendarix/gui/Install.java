/*
 * Runs a graphical installer. main reads eight strings from config.xml into the static fields,
 * shows a splash, then repeats the welcome and directory dialogs until a directory is given. copy
 * unpacks the bundled archive into that directory with a progress bar and makes its bin folder
 * executable. installScript then starts the platform's install script, and inform shows the
 * release notes before the program exits. Every dialog and resource path reads the static fields,
 * so they must be loaded before any other method runs.
 */
package fendarix.gui;

import java.awt.Component;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.XMLDecoder;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JEditorPane;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.JProgressBar;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.UIManager;
import javax.swing.UnsupportedLookAndFeelException;

public class Install {
	/**
	 * Each field is overwritten by main from config.xml before any dialog reads it.
	 */
	public static String PRODUCTNAME = "Product short name";
	public static String LONGNAME = "Product long name";
	public static String VERSION = "version number";
	public static String EXECXP = "Windows XP install script";
	public static String EXECUNIX = "Unix install script";
	public static String IMAGE = "Programlogo as GIF/JPEG";
	public static String ARCHIVE = "Packed installation archive";
	public static String README = "Release Notes after Installation";
	/**
	 * Starts at 1 and adds one per entry, so an archive with 3 entries gives 4. unzip also starts
	 * at 1 and increments before each setValue, so its last value reaches this maximum. After an
	 * IOException, the entries counted so far plus one are returned.
	 */
	public static int count(final InputStream input) {
		final  ZipInputStream zip = new ZipInputStream(input);
		ZipEntry entry = null;
		int counter = 1;

		try {
			while ((entry = zip.getNextEntry()) != null) {
				++counter;
			}

			zip.close();
		} catch (final IOException e) {
 // do nothing, just count correctly
		}

		return counter;
	}

	/**
	 * Entry names are appended directly to path, so path must end with a separator. Directory
	 * entries only advance the bar. Their folders come from mkdirs on each file's parent. Returns
	 * false after a read or write error.
	 */
	public static boolean unzip(final InputStream input, final String path, final JProgressBar bar) {
		final  ZipInputStream zip = new ZipInputStream(input);
		ZipEntry entry = null;
		int counter = 1;

		try {
			while ((entry = zip.getNextEntry()) != null) {
				bar.setValue(++counter);

				if (entry.isDirectory()) continue;

				final File f = new File(path + entry.getName());
				f.getParentFile().mkdirs();

				final OutputStream fout = new FileOutputStream(path + entry.getName());
				byte[] contents = new byte[1024];
				int size = 0;

				// Copies the current entry in 1 KB chunks until read reports the end of that
				// entry.
				while ((size = zip.read(contents)) > 0) {
					fout.write(contents, 0, size);
				}

				fout.close();
				zip.closeEntry();
			}

			zip.close();
		} catch (final IOException e) {
			System.err.println(e);
			return false;
		}
		return true;
	}

	public static void welcome() {
		// Cancel ends the program with status 0. OK or closing the window returns, and main goes
		// on to where.
		if (JOptionPane.showConfirmDialog(null, "Welcome to " + LONGNAME + " installation", "Welcome to " + PRODUCTNAME, JOptionPane.OK_CANCEL_OPTION, JOptionPane.PLAIN_MESSAGE, new ImageIcon(Install.class.getResource("/images/" + IMAGE))) == JOptionPane.CANCEL_OPTION) System.exit(0);
	}

	/**
	 * The field starts as user.dir plus the long name. Browse replaces it with the chosen
	 * directory, and Back clears it, so the method returns null.
	 */
	public static String where() {
		final String sep = System.getProperty("file.separator");
		final JTextField text = new JTextField(System.getProperty("user.dir") + sep + LONGNAME);
		final JButton browse = new JButton("Choose ...");

		browse.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				final JFileChooser chooser = new JFileChooser(System.getProperty("user.dir"));

				chooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);

				if (chooser.showSaveDialog(null) == JFileChooser.APPROVE_OPTION) {
					text.setText(chooser.getSelectedFile().getPath());
				} 
			} 
		} );

		final JButton next = new JButton("Next >");
		final JButton prev = new JButton("< Back");

		// The components are passed as the options array, so they form the pane's button row.
		final JOptionPane pane = new JOptionPane("Please specify the installation directory", JOptionPane.PLAIN_MESSAGE, JOptionPane.YES_NO_CANCEL_OPTION, new ImageIcon(Install.class.getResource("/images/" + IMAGE)), new Component[] { text, browse, prev, next } );

		final JDialog dlg = pane.createDialog(null, PRODUCTNAME + " installation directory");
		next.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				dlg.hide();
			} 
		} );

		prev.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				text.setText("");
				dlg.hide();
			} 
		} );

		// The dialog is modal, so show blocks until Next or Back hides it.
		dlg.show();
		// An empty field, from Back or from the user clearing it, yields null, and main then shows
		// the welcome again.
		return ((text.getText().equals("")) ? null : text.getText());
	}

	public static void chmod(final String path, final String mod) {
		try {
			// Mode 744 gives the owner read, write and execute and everyone else read only,
			// applied recursively. The command is started but not waited for.
			Runtime.getRuntime().exec(new String[] { "chmod", "-R", mod, path });
		} catch (final IOException e) {
			System.err.println(e);
		}
	}

	public static void copy(final String path) {
		final String destdir = path + System.getProperty("file.separator");
		// The maximum of 5 is replaced by the entry count before unpacking starts.
		final JProgressBar bar  = new JProgressBar(0, 5);
		bar.setStringPainted(true);

		final JOptionPane pane = new JOptionPane("Please wait while the copy process takes place", JOptionPane.PLAIN_MESSAGE, JOptionPane.YES_NO_CANCEL_OPTION, new ImageIcon(Install.class.getResource("/images/" + IMAGE)), new Component[] { bar } );

		final JDialog dlg = pane.createDialog(null, PRODUCTNAME + " installation progress");
		// Non-modal, so show returns and the copy runs while the progress dialog stays visible.
		dlg.setModal(false);
		dlg.show();

		new File(destdir).mkdirs();		
		// The archive resource is opened twice because a ZipInputStream consumes its stream: one
		// pass counts entries for the bar maximum, the second unpacks.
		bar.setMaximum(count(Install.class.getResourceAsStream("/resources/" + ARCHIVE)));
		// A failed unpacking ends the installation before the script runs.
		if (!unzip(Install.class.getResourceAsStream("/resources/" + ARCHIVE), destdir, bar)) System.exit(1);
		chmod(destdir + "bin", "744");	

		dlg.hide();
	}

	public static void installScript(String path) {
			// Any os.name containing "indows" selects the Windows script, which runs directly.
			// Every other system runs the Unix script through bash.
			String name = ((System.getProperty("os.name").matches("^.*indows.*$")) ? EXECXP : EXECUNIX);
			String file = path + System.getProperty("file.separator") + name;
			// The exec string only appears in the error output.
			String exec = ((System.getProperty("os.name").matches("^.*indows.*$")) ? file : "bash " + file);
			String[] cmd = ((System.getProperty("os.name").matches("^.*indows.*$")) ? new String[] { file } : new String[] { "bash", file });
			Process prc = null;

			try {
				// The process is started but not waited for, so inform can appear while the script
				// is still running.
				prc = Runtime.getRuntime().exec(cmd);
			} catch (final IOException e) {
				System.err.println("Fehler!!!!");		
				System.err.println("OS Name: " + System.getProperty("os.name"));		
				System.err.println("Name: " + exec);		
				System.err.println(e);

				if (prc != null) {
					System.err.println(prc.getInputStream());
				} 
			} 
	}

	public static void inform() {
		try {
			final JDialog dlg = new JDialog((Frame)null, PRODUCTNAME + " installation information");
			final JEditorPane pane = new JEditorPane(Install.class.getResource("/resources/" + README));
			pane.setEditable(false);
			dlg.getContentPane().add(new JScrollPane(pane));
			// Modal, so inform blocks until the notes window closes, and main then exits.
			dlg.setSize(1000, 700);
			dlg.setModal(true);
			dlg.show();
		} catch (final IOException e) {
			System.err.println(e);
		}
	}

	public static void main(final String[] args) {
		// The readObject calls must follow the order in which config.xml stores its eight strings:
		// long name, short name, version, Windows script, Unix script, image, archive, readme.
		final XMLDecoder dec = new XMLDecoder(Install.class.getResourceAsStream("/resources/config.xml"));
		Install.LONGNAME = (String)dec.readObject();
		Install.PRODUCTNAME = (String)dec.readObject();
		Install.VERSION = (String)dec.readObject();
		Install.EXECXP = (String)dec.readObject();
		Install.EXECUNIX = (String)dec.readObject();
		Install.IMAGE = (String)dec.readObject();
		Install.ARCHIVE = (String)dec.readObject();
		Install.README = (String)dec.readObject();
		dec.close();
		
		try {
			// If the first call throws, the catch skips the second.
			UIManager.setLookAndFeel("com.sun.java.swing.plaf.windows.WindowsLookAndFeel");
			UIManager.setLookAndFeel("com.sun.java.swing.plaf.windows.XPStyle");
		} catch (final UnsupportedLookAndFeelException | ClassNotFoundException | InstantiationException | IllegalAccessException e) {
				// no windows look&feel support, just ignore this
		} 

		// The splash closes itself after 5 seconds, while main waits only 3, so the welcome dialog
		// appears while the splash is still showing.
		new SplashScreen(new ImageIcon(Install.class.getResource("/images/" + IMAGE)), null, 5, LONGNAME + " " + VERSION);

		try {
			Thread.sleep(3000);
		} catch (final Exception e) { 
		 } 

		String path = null;

		while (path == null) {
			welcome();
			path = where();
		} 

		copy(path);
		installScript(path);
		inform();
		System.exit(0);
	} 
}
