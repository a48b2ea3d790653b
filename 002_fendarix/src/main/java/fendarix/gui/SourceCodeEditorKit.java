/*
 * Editor kit that acts as its own view factory. Every element it is asked to render gets a
 * SourceCodeView, built from the highlighter class and error emitter given to the constructor. It
 * also supplies cut, copy and paste actions with icon, tooltip and name set.
 */
package fendarix.gui;

import javax.swing.Action;
import javax.swing.ImageIcon;
import javax.swing.text.Caret;
import javax.swing.text.DefaultCaret;
import javax.swing.text.DefaultEditorKit;
import javax.swing.text.Element;
import javax.swing.text.View;
import javax.swing.text.ViewFactory;

public class SourceCodeEditorKit extends DefaultEditorKit implements ViewFactory {

    Class syntaxhighlighter;
    SourceCodeErrorEmitter scee;


    public SourceCodeEditorKit(Class sh, SourceCodeErrorEmitter see) {
        super();
        scee = see;
        syntaxhighlighter = sh;
    }


    public ViewFactory getViewFactory() {
        return this;
    }

    public View create(Element element) {
        // Each view receives the same highlighter class and emitter, so they apply across the
        // whole document.
        return new SourceCodeView(element, syntaxhighlighter, scee);
    }

    public Caret createCaret () {
        return new DefaultCaret();
    }
    
    /**
     * Builds new action instances on every call. Indices 0, 1 and 2 are cut, copy and paste in the
     * settings below.
     */
    public Action[] getApplicationActions() {
	Action[] menuitems = {
		new CutAction(),
		new CopyAction(),
		new PasteAction()
	};
	menuitems[0].putValue(Action.SMALL_ICON, new ImageIcon(getClass().getResource("/images/cut.gif")));
	menuitems[1].putValue(Action.SMALL_ICON, new ImageIcon(getClass().getResource("/images/copy.gif")));
	menuitems[2].putValue(Action.SMALL_ICON, new ImageIcon(getClass().getResource("/images/paste.gif")));

	menuitems[0].putValue(Action.SHORT_DESCRIPTION, "cut");
	menuitems[1].putValue(Action.SHORT_DESCRIPTION, "copy");
	menuitems[2].putValue(Action.SHORT_DESCRIPTION, "paste");

	menuitems[0].putValue(Action.NAME, "cut");
	menuitems[1].putValue(Action.NAME, "copy");
	menuitems[2].putValue(Action.NAME, "paste");

	return menuitems;
    }
}
