/*
 * Static Swing helpers that ask the user things: one asks whether to save unsaved work before
 * closing, the other shows a file chooser filtered by suffix and returns the chosen file.
 */
package fendarix.gui;

import java.io.File;

import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.filechooser.FileFilter;

public abstract class GUIKit {
     
    /**
     * Returns null for Cancel, true for Yes, and false for No, for closing the dialog, or when
     * saved is true (no dialog is shown then).
     */
    public static Boolean confirmClose(boolean saved) {
	if (!saved) {
		int option = JOptionPane.showConfirmDialog(null, "Do you want to save the actual document before closing?", "Oh my god!", JOptionPane.YES_NO_CANCEL_OPTION, JOptionPane.WARNING_MESSAGE);
		
		if (option == JOptionPane.CANCEL_OPTION) return null;
		if (option == JOptionPane.YES_OPTION) return new Boolean(true);
	}
	return new Boolean(false);
    }

    public static File fileDialog(final String suffix, final String description, String title, String ok, String directory) {
	JFileChooser chooser = new JFileChooser(directory);

	chooser.setFileFilter(new FileFilter() {
		public boolean accept(File f) {
		if (f.isDirectory()) return true; 
		// Only the file name is lowercased, so the suffix must be lowercase to match.
		if (f.getName().toLowerCase().endsWith(suffix)) return true;
	        return false;
	}

	    public String getDescription() {
		    return description;
	}
		});

	chooser.setDialogTitle(title);
	chooser.setApproveButtonText(ok);
	// Fills the name field with the suffix itself.
	chooser.setSelectedFile(new File(suffix));
        if (chooser.showOpenDialog(null) != JFileChooser.APPROVE_OPTION) return null;
	return chooser.getSelectedFile();
    }
}
