/*
 * Drives the GUIKit dialogs and SplashScreen the way a user would. A blocking call is started on
 * the event thread through a FutureTask. The test thread then polls Window.getWindows for the
 * dialog that appears, finds its buttons or file chooser by walking the component tree, and acts
 * on them with invokeAndWait. Finally it reads the call's result from the task. Each timeout fails
 * a test whose dialog never shows or never closes.
 */
package fendarix.gui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.awt.image.BufferedImage;
import java.io.File;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;

import javax.swing.AbstractButton;
import javax.swing.ImageIcon;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.SwingUtilities;

import org.junit.Test;

public class DialogTest {

	@Test(timeout = 10000)
	public void splashClosesByItself() throws Exception {
		// Uses a blank 40x20 image. The loop below waits until the splash is no longer
		// displayable, so it must close without help within the 10 second timeout.
		SplashScreen splash = new SplashScreen(new ImageIcon(new BufferedImage(40, 20, BufferedImage.TYPE_INT_RGB)), null, 1, "1.0");
		assertTrue(splash.isVisible());
		while (splash.isDisplayable()) Thread.sleep(100);
	}

	@Test(timeout = 20000)
	public void confirmCloseGivesTheAnswer() throws Exception {
		// This call runs on the test thread with nothing to click a dialog, so with true it must
		// return FALSE without waiting. With false, the Yes, No and Cancel buttons give TRUE,
		// FALSE and null.
		assertEquals(Boolean.FALSE, GUIKit.confirmClose(true));
		String[] buttons = { "Yes", "No", "Cancel" };
		Boolean[] answers = { Boolean.TRUE, Boolean.FALSE, null };
		for (int i = 0; i < buttons.length; i++) {
			// Runs on the event thread because the dialog holds its caller until a button is
			// pressed; the test thread stays free to find and click that button.
			FutureTask answer = start(new Callable() {
				public Object call() {
					return GUIKit.confirmClose(false);
				}
			});
			click((AbstractButton) find(dialog(), AbstractButton.class, buttons[i]));
			assertEquals(answers[i], answer.get());
		}
	}

	@Test(timeout = 20000)
	public void fileDialogFiltersAndReturnsTheChoice() throws Exception {
		File dir = new File(System.getProperty("java.io.tmpdir"));
		Callable open = new Callable() {
			public Object call() {
				return GUIKit.fileDialog(".java", "Java sources", "Open source", "Open", System.getProperty("java.io.tmpdir"));
			}
		};
		FutureTask chosen = start(open);
		JDialog dialog = dialog();
		final JFileChooser chooser = (JFileChooser) find(dialog, JFileChooser.class, null);
		assertEquals("Open source", dialog.getTitle());
		assertEquals("Open", chooser.getApproveButtonText());
		// The filter accepts directories, so the user can browse, and accepts files only by the
		// ".java" suffix.
		assertTrue(chooser.getFileFilter().accept(dir));
		assertTrue(chooser.getFileFilter().accept(new File(dir, "A.java")));
		assertFalse(chooser.getFileFilter().accept(new File(dir, "A.txt")));
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				chooser.cancelSelection();
			}
		});
		// Cancelling the chooser makes the call return null.
		assertNull(chosen.get());

		final File file = File.createTempFile("Chosen", ".java");
		file.deleteOnExit();
		chosen = start(open);
		// Each call shows a new dialog, so its chooser is looked up again instead of reusing the
		// first one.
		final JFileChooser second = (JFileChooser) find(dialog(), JFileChooser.class, null);
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				second.setSelectedFile(file);
				second.approveSelection();
			}
		});
		assertEquals(file, chosen.get());
	}

	static FutureTask start(Callable call) {
		FutureTask task = new FutureTask(call);
		// Uses invokeLater rather than invokeAndWait, because the task blocks inside the dialog
		// and waiting on it here would block the test thread too.
		SwingUtilities.invokeLater(task);
		return task;
	}

	/** Waits for a showing dialog. */
	static JDialog dialog() throws InterruptedException {
		// Polls every 50 ms with no limit of its own; the test's timeout ends a wait for a dialog
		// that never shows.
		while (true) {
			Window[] windows = Window.getWindows();
			for (int i = 0; i < windows.length; i++) {
				if (windows[i] instanceof JDialog && windows[i].isShowing()) return (JDialog) windows[i];
			}
			Thread.sleep(50);
		}
	}

	/** The first component of the given type, and with the given text if that is not null. */
	static Component find(Container in, Class type, String text) {
		Component[] children = in.getComponents();
		for (int i = 0; i < children.length; i++) {
			if (type.isInstance(children[i])
					&& (text == null || text.equals(((AbstractButton) children[i]).getText()))) return children[i];
			// The search is depth first, so a match nested in an earlier child wins over any later
			// sibling.
			if (children[i] instanceof Container) {
				Component found = find((Container) children[i], type, text);
				if (found != null) return found;
			}
		}
		return null;
	}

	static void click(final AbstractButton button) throws Exception {
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				button.doClick();
			}
		});
	}
}
