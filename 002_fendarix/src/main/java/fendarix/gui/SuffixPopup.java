/*
 * Attaches a word-completion popup to an editor pane. Every document change rebuilds a SuffixNode
 * tree from the full text plus the keyword list. Once the event queue runs, it shows a menu of
 * completions for the letters just before the caret. Caret updates keep pos, line and col current,
 * and those three fields drive the word-start lookup, the popup placement and the insertion.
 * Choosing an item replaces the partial word with the whole completion.
 */
package fendarix.gui;

import fendarix.util.SuffixNode;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.util.Iterator;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.AbstractAction;
import javax.swing.JEditorPane;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.event.CaretEvent;
import javax.swing.event.CaretListener;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.event.MenuKeyEvent;
import javax.swing.event.MenuKeyListener;
import javax.swing.text.AbstractDocument;
import javax.swing.text.BadLocationException;
import javax.swing.text.Element;
import javax.swing.text.Keymap;
import javax.swing.text.Segment;
import javax.swing.text.Utilities;

public class SuffixPopup implements
		DocumentListener,
		ActionListener,
		javax.swing.event.MenuKeyListener,
		javax.swing.event.CaretListener {
	JPopupMenu menu = new JPopupMenu();
	AbstractDocument doc;
	SuffixNode suffix;
	JEditorPane ep = null;

	/**
	 * Caret offset in the document, set by caretUpdate.
	 */
	int pos = 0;

	/**
	 * Caret offset within its line, so pos - col is the line's start offset.
	 */
	int col = 0;

	private int line = 0;
	private String keywordlist = null;

	public SuffixPopup(
		final AbstractDocument doc,
		final JEditorPane ep,
		String keywordlist) {
		this.keywordlist = keywordlist;
		this.doc = doc;
		doc.addDocumentListener(this);
		
		try {
			suffix = SuffixNode.createTree(doc.getText(0, doc.getLength()),keywordlist);
		} catch (BadLocationException e) {}
		
		this.ep = ep;
		ep.addCaretListener(this);

		// Wir lenken den Focus auf das Menu um und fügen neuen Keymapping hinzu

		Keymap k = ep.addKeymap("additional Keymap", ep.getKeymap());

		// Down moves focus into a visible menu; otherwise it moves the caret one line down, aiming
		// for the same pixel column.
		k.addActionForKeyStroke(
			KeyStroke.getKeyStroke(KeyEvent.VK_DOWN, 0),
			new AbstractAction("changeFocus") {
				public void actionPerformed(ActionEvent e) {
					if (menu.isVisible())
						menu.requestFocus();
					else
						try {
						Segment seg = new Segment();

						doc.getText(pos - col, col, seg);

						int ofs =
							Utilities.getTabbedTextWidth(
								seg,
								ep.getGraphics().getFontMetrics(),
								0,
								null,
								pos - col);

						// getPositionBelow returns -1 when there is no line below, and then the
						// caret stays where it is.
						int npos = Utilities.getPositionBelow(ep, pos, ofs);
						if (npos != -1)
							ep.setCaretPosition(npos);
					} catch (BadLocationException ble) {
						
					}
				}
			});

		k.addActionForKeyStroke(
			KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0),
			new AbstractAction("complete") {
				public void actionPerformed(ActionEvent e) {
					// While the menu has focus, Enter is left to menuKeyTyped; otherwise it
					// replaces the selection with a newline.
					if (!menu.hasFocus())
						try {
							doc.replace(
								ep.getSelectionStart(),
								ep.getSelectionEnd() - ep.getSelectionStart(),
								"\n",
								null);
						} catch (BadLocationException ble) {}
				}
			});
			
k.addActionForKeyStroke(
			KeyStroke.getKeyStroke(KeyEvent.VK_SPACE, KeyEvent.CTRL_MASK),
			new AbstractAction("popup") {
				public void actionPerformed(ActionEvent e) {
					if (!menu.isVisible()){
						// moved rebuilds and shows the menu; focus then goes to it so arrow keys
						// pick entries at once.
						moved();
						menu.requestFocus();}
				}
			});

		ep.setKeymap(k);
	}
	
	/* Gibt den Anfang des zu vervollständigenden Wortes zurück */
	public int getWordStart(AbstractDocument doc){
		try{
			Element lineele=doc.getDefaultRootElement().getElement(line);
			int lineanfang=lineele.getStartOffset();
			String lineinhalt = doc.getText(lineanfang, col);
			
			// Matches the letter run that ends the text before the caret. For "int foo" with col
			// 7, group 2 starts at 4, giving pos - 3. Text ending in a non-letter gives no match,
			// so pos is returned and the word is empty.
			Pattern word=Pattern.compile("([^\\p{L}]?)(\\p{L}+$)");
			Matcher words=word.matcher(lineinhalt);
			if (words.find())
				return pos-col+words.start(2);
		}
		catch(BadLocationException ble){
			System.err.println("Bad Location in getWordStart()"+ble);
		}
		return pos;
	}

	

	public void caretUpdate(CaretEvent ce) {
		pos = ce.getDot();
		Element root = doc.getDefaultRootElement();
		line = root.getElementIndex(pos);
		Element lin =root.getElement(line);
		col = pos - lin.getStartOffset();
	}

	public void removeUpdate(DocumentEvent e) {
		changedUpdate(e);
	}

	public void insertUpdate(DocumentEvent e) {
		changedUpdate(e);
	}
	
	public void changedUpdate(DocumentEvent e) {
		try{
			suffix = SuffixNode.createTree(e.getDocument().getText(0, e.getDocument().getLength()),keywordlist);
			// Every edit rebuilds the whole tree and re-shows the popup, once the caret has moved.
			SwingUtilities.invokeLater(new Runnable() {
				public void run() {
					moved();
				}
			});
		}
		catch(BadLocationException be){}
		
	}

	public void moved() {
		menu.setVisible(false);
		menu.removeAll();
		addEntries(menu);
		
		// With no completions the menu stays hidden.
		if (menu.getSubElements().length==0)
			return;

		try {
			Segment seg = new Segment();

			doc.getText(pos - col, col, seg);

			int ofs =
				Utilities.getTabbedTextWidth(
					seg,
					ep.getGraphics().getFontMetrics(),
					0,
					null,
					pos - col)
					+ 2;

			int cx = ofs;
			// Places the menu below the caret's line, assuming every line has the font's height
			// and lines start at the pane's top.
			int cy =
				(line + 1) * ep.getGraphics().getFontMetrics().getHeight() + 1;

			menu.show(ep, cx, cy);

			// Gives focus back to the editor so typing goes on while the menu is shown.
			ep.requestFocus();
		} 
		catch(BadLocationException ble){
			System.err.println(ble);
		}
	}

	public void addEntries(JPopupMenu menu) {
		// Wortanfang vor der Schreibmarke bestimmen
		int start = getWordStart(doc);
		int length = pos - start;
		length=Math.max(length,0);

		// An empty fragment adds no entries, which keeps the popup from listing every indexed
		// word.
		if (length==0)return;
		
		try{
		
			// Each completion is a whole word built from the tree, not just the missing suffix.
			Vector completions=suffix.getCompletions(doc.getText(start,length));
		
			Iterator it=completions.iterator();
			while(it.hasNext()){
				String s=it.next().toString();
			
				JMenuItem i =
					menu.add(s);
					i.addActionListener(this);
					i.addMenuKeyListener(this);
		
			}
		}
		catch(BadLocationException ble){
			System.err.println(ble);
		}
		
	}

	public void insertSuffix(String s) {
		try{
			// Replaces the typed fragment from word start to caret with the whole word, so "fo"
			// becomes "foo" when "foo" is picked.
			doc.replace(
				getWordStart(doc),
				Math.max(pos - getWordStart(doc),0),
				s,
		
				null);
		}
		catch(BadLocationException ble){}
	}
	
	
	public void actionPerformed(ActionEvent ae) {
		// The item's action command is its label text, since none is set.
		insertSuffix(ae.getActionCommand());
	}

	public void menuKeyTyped(MenuKeyEvent mke) {
		// Enter inside the menu clicks the armed item, which calls actionPerformed and inserts it.
		if (mke.getKeyChar() == '\n') {
			JPopupMenu p = (JPopupMenu) mke.getSource();
			Object[] eles = p.getComponents();

			for (int i = 0; i < eles.length; i++) {
				JMenuItem c = (JMenuItem) eles[i];
				if (c.isArmed())
					c.doClick();
			}
		}
	}

	public void menuKeyPressed(MenuKeyEvent mke) {
	}
	public void menuKeyReleased(MenuKeyEvent mke) {
	}
}
