/*
 * Exercises the source editor kit end to end. The kit builds the Words highlighter from a Reader
 * and an Integer offset, and Words turns each run of letters in a line into a blue token; BUG
 * marks one range as an error. The tests paint the editor into an image and scan its pixels for
 * colours, run the kit's cut, copy and paste actions, and type into a shown frame to watch the
 * SuffixPopup menu follow the word being typed.
 */
package fendarix.gui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import fendarix.util.SuffixNode;

import java.awt.Color;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.image.BufferedImage;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.Reader;
import java.util.Arrays;
import java.util.HashSet;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.Action;
import javax.swing.ImageIcon;
import javax.swing.JEditorPane;
import javax.swing.JFrame;
import javax.swing.JMenuItem;
import javax.swing.SwingUtilities;
import javax.swing.text.AbstractDocument;

import org.junit.Test;

public class EditorTest {

	/** Gives each word of its line as a blue token. */
	public static class Words implements SyntaxHighlighter {
		private final Matcher words;
		private final int offset;

		public Words(Reader in, Integer offset) throws IOException {
			// Reads only the first line. Token offsets add the starting offset so that they are
			// document positions: with offset 0, "int bug;" gives the tokens [0,3) and [4,7).
			this.words = Pattern.compile("\\p{L}+").matcher(new BufferedReader(in).readLine());
			this.offset = offset.intValue();
		}

		public Token yylex() {
			// Returning null when no word is left ends the token stream.
			return words.find() ? new Token(offset + words.start(), offset + words.end(), Color.blue) : null;
		}
	}

	/** Reports an error in the range [4, 6], the word "bug" of "int bug;". */
	static final SourceCodeErrorEmitter BUG = new SourceCodeErrorEmitter() {
		public boolean containsError(int start, int end) {
			// Only ranges lying inside [4, 6] count, so the red underline has to stay under "bug".
			return start >= 4 && end <= 6;
		}
	};

	@Test
	public void tokensAreColouredAndErrorsUnderlined() throws Exception {
		JEditorPane editor = new JEditorPane();
		editor.setEditorKit(new SourceCodeEditorKit(Words.class, BUG));
		editor.setText("int bug;");
		editor.setSize(200, 40);
		BufferedImage image = new BufferedImage(200, 40, BufferedImage.TYPE_INT_RGB);
		editor.paint(image.getGraphics());

		// The screen positions of "bug" and of offset 7 bound where red may appear; pixels from
		// end.x onward show the ';', which no token covers.
		Rectangle bug = editor.modelToView(4);
		Rectangle end = editor.modelToView(7);
		int blue = 0, black = 0, redFrom = Integer.MAX_VALUE, redTo = -1;
		for (int x = 0; x < 200; x++) {
			for (int y = 0; y < 40; y++) {
				// Masks off the alpha byte so the pixel compares against plain RGB constants.
				int rgb = image.getRGB(x, y) & 0xffffff;
				if (rgb == 0x0000ff) blue++;
				// Black right of end.x can only come from the ';', which is drawn in the default
				// colour because it is not a word.
				if (rgb == 0 && x >= end.x) black++;
				if (rgb == 0xff0000) {
					redFrom = Math.min(redFrom, x);
					redTo = Math.max(redTo, x);
				}
			}
		}
		assertTrue(blue > 0);
		assertTrue("the gap ';' is black", black > 0);
		// The red pixels must lie within the span of "bug" and cover more than one column.
		assertTrue(redFrom >= bug.x && redTo <= end.x && redTo > redFrom);
	}

	@Test
	public void copyThenPasteDoublesTheSelection() {
		Action[] actions = new SourceCodeEditorKit(Words.class, BUG).getApplicationActions();
		String[] names = { "cut", "copy", "paste" };
		for (int i = 0; i < 3; i++) {
			assertEquals(names[i], actions[i].getValue(Action.NAME));
			assertEquals(names[i], actions[i].getValue(Action.SHORT_DESCRIPTION));
			assertTrue(((ImageIcon) actions[i].getValue(Action.SMALL_ICON)).getIconWidth() > 0);
		}
		JEditorPane editor = new JEditorPane("text/plain", "ab");
		editor.selectAll();
		// The actions come in order: cut, copy, paste. With everything selected, copy followed by
		// paste at the end turns "ab" into "abab", and a cut of the whole text empties the editor.
		actions[1].actionPerformed(new ActionEvent(editor, 0, "copy"));
		editor.setCaretPosition(2);
		actions[2].actionPerformed(new ActionEvent(editor, 0, "paste"));
		assertEquals("abab", editor.getText());
		editor.selectAll();
		actions[0].actionPerformed(new ActionEvent(editor, 0, "cut"));
		assertEquals("", editor.getText());
	}

	@Test
	public void popupOffersWordsThatContinueTheFragment() throws Exception {
		final JEditorPane editor = new JEditorPane();
		final SuffixPopup[] popup = new SuffixPopup[1];
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				editor.setEditorKit(new SourceCodeEditorKit(Words.class, BUG));
				// The string " for" lists extra words, separated by spaces, that are offered
				// alongside the words typed into the document.
				popup[0] = new SuffixPopup((AbstractDocument) editor.getDocument(), editor, " for");
				JFrame frame = new JFrame();
				frame.getContentPane().add(editor);
				frame.setSize(300, 200);
				frame.setVisible(true);
			}
		});
		type(editor, "foo fo");
		// After "foo fo", the fragment "fo" can be continued by "foo" from the text and by "for"
		// from the list.
		assertEquals(new HashSet(Arrays.asList(new String[] { "foo", "for" })), entries(popup[0]));

		type(editor, " ");
		// A space ends the fragment, so the menu is empty.
		assertEquals(new HashSet(), entries(popup[0]));

		type(editor, "fo");
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				for (int i = 0; i < popup[0].menu.getComponentCount(); i++) {
					JMenuItem item = (JMenuItem) popup[0].menu.getComponent(i);
					if (item.getText().equals("for")) item.doClick();
				}
			}
		});
		// Clicking "for" completes the typed "fo" to the whole word.
		assertEquals("foo fo for", editor.getText());
		SwingUtilities.getWindowAncestor(editor).dispose();

		// The shared prefix "fo" is a node with the children "o" and "r". Each node is marked
		// final where a word ends, and "fo" is final because it was typed as a word of its own.
		assertEquals("<><fo final=\"true\"><o final=\"true\"></o><r final=\"true\"></r></fo></>",
				SuffixNode.createTree("foo fo", " for").toString());
		// Completions are whole words: the prefix "for" yields "forward".
		assertEquals("[forward]", SuffixNode.createTree("forward", "").getCompletions("for").toString());
	}

	/** Types the text a key at a time, as the popup hears it, and waits for the popup to follow. */
	static void type(final JEditorPane editor, final String text) throws Exception {
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				// One replaceSelection per character makes a separate insert for each key, as
				// typing would.
				for (int i = 0; i < text.length(); i++) editor.replaceSelection(text.substring(i, i + 1));
			}
		});
		// This empty task runs only after any work the popup queued on the event thread while
		// typing, so the menu is up to date when it is read.
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
			}
		});
	}

	static HashSet entries(SuffixPopup popup) {
		HashSet texts = new HashSet();
		for (int i = 0; i < popup.menu.getComponentCount(); i++) {
			texts.add(((JMenuItem) popup.menu.getComponent(i)).getText());
		}
		return texts;
	}
}
