/*
 * Builds the editor on the event thread. It wires an error emitter that reads the document text, a
 * kit using WordHighlighter, a completion popup fed the highlighter's keywords, and some sample
 * text. A toolbar of the kit's actions sits above the editor, which scrolls.
 */
package examples;

import fendarix.gui.SourceCodeEditorKit;
import fendarix.gui.SourceCodeErrorEmitter;
import fendarix.gui.SuffixPopup;

import java.awt.BorderLayout;

import javax.swing.Action;
import javax.swing.JEditorPane;
import javax.swing.JFrame;
import javax.swing.JScrollPane;
import javax.swing.JToolBar;
import javax.swing.SwingUtilities;
import javax.swing.text.AbstractDocument;
import javax.swing.text.BadLocationException;

/**
 * Plays the caller of fendarix.gui: an editor with syntax colours, the word "bug" underlined as
 * an error, word completion and a toolbar of cut, copy and paste.
 */
public class EditorExample {

	public static void main(String[] args) {
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				final JEditorPane editor = new JEditorPane();
				SourceCodeErrorEmitter bugs = new SourceCodeErrorEmitter() {
					public boolean containsError(int start, int end) {
						try {
							// Reads end - start + 1 characters, treating end as inclusive, and
							// reports an error only when that text is exactly "bug". A range past
							// the document's end gives false.
							return editor.getDocument().getText(start, end - start + 1).equals("bug");
						} catch (BadLocationException e) {
							return false;
						}
					}
				};
				SourceCodeEditorKit kit = new SourceCodeEditorKit(WordHighlighter.class, bugs);
				editor.setEditorKit(kit);
				// Receives the same keyword string that the highlighter colours blue, so keywords
				// are offered for completion.
				new SuffixPopup((AbstractDocument) editor.getDocument(), editor, WordHighlighter.KEYWORDS);
				editor.setText("public class Example {\n\tint count = 0; // a bug here\n}\n");

				JToolBar toolbar = new JToolBar();
				Action[] actions = kit.getApplicationActions();
				// Each of the kit's actions becomes a toolbar button.
				for (int i = 0; i < actions.length; i++) {
					toolbar.add(actions[i]);
				}

				JFrame frame = new JFrame("Editor example: type, Ctrl+Space completes");
				frame.getContentPane().add(toolbar, BorderLayout.NORTH);
				frame.getContentPane().add(new JScrollPane(editor), BorderLayout.CENTER);
				// Closing the window ends the JVM.
				frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
				frame.setSize(600, 400);
				frame.setVisible(true);
			}
		});
	}
}
