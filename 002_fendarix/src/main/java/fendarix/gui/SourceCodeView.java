/*
 * Plain-text view that colors each line by lexing it with a highlighter built by reflection.
 * Tokens are drawn in their own colors, gaps between tokens in black, and token ranges the error
 * emitter flags get a red underline. Selected text goes through the same path, so selection does
 * not change the coloring. The document is cached in a field on each draw for the helper methods
 * that read text.
 */
package fendarix.gui;

import java.awt.Color;
import java.awt.Graphics;
import java.io.Reader;
import java.io.StringReader;
import java.lang.reflect.Constructor;

import javax.swing.text.BadLocationException;
import javax.swing.text.Document;
import javax.swing.text.Element;
import javax.swing.text.PlainView;
import javax.swing.text.Segment;
import javax.swing.text.Utilities;

public class SourceCodeView extends PlainView {

    private Document doc;
    private SourceCodeErrorEmitter scee;
    private Constructor highlighterConstructor;


    /**
     * Builds a highlighter over the whole line containing start. It receives that line's text and
     * the line's start offset, so token offsets come out as document offsets. Any failure, such as
     * a missing constructor, returns null.
     */
    private SyntaxHighlighter getLexer(int start) {
        try {

            Element root = getDocument().getDefaultRootElement();
            Element line = root.getElement(root.getElementIndex(start));
            int startOfLine = line.getStartOffset();
            int endOfLine = line.getEndOffset();

            Object[] args = {
                new StringReader(getDocument().getText(
                    startOfLine, endOfLine - startOfLine)),
                new Integer(startOfLine)};

             return (SyntaxHighlighter) highlighterConstructor.newInstance(args);
        } catch (Exception e) {
            return null;
        }
    }

    public SourceCodeView(
        Element element, Class myhighlighterClass, SourceCodeErrorEmitter scee) {
        super(element);
        this.scee = scee;
        // The highlighter class needs a public constructor taking exactly (Reader, Integer).
        // Otherwise the field stays null.
        Class[] types = {Reader.class, Integer.class};
        try {
            this.highlighterConstructor = myhighlighterClass.getConstructor(types);
        } catch (java.lang.NoSuchMethodException e) {

        }
    }

    protected int drawUnselectedText(Graphics g, int x, int y,
        int p0, int p1) throws BadLocationException {
        Token token;

        doc = getDocument();

        SyntaxHighlighter highlighter = getLexer(p0);
        // Marks the first offset of the range not drawn yet. Gaps are measured from it.
        int oldEndOffset = p0;
        try {
            while ((token = highlighter.yylex()) != null) {

                // ignoriere Tokens, die vor dem ersten der zu zeichnenden stehen
                if (token.getEndOffset() <= p0) {
                    // Tokens ending at or before p0 lie outside the range and are skipped.
                    continue;
                } else if (token.getStartOffset() >= p1) {
                    break;
                }

                // wenn zwischen dem Ende des gerade gemalten und dem Anfang des
                // kommenden eine Lücke ist, zeichne diese schwarz
                if (token.getStartOffset() > oldEndOffset) {
                    x = draw(oldEndOffset, token.getStartOffset()-oldEndOffset, Color.black, g, x, y);
                }
                int startOffset = Math.max(token.getStartOffset(), p0);
                // The end is inclusive, which is why lengths add one. For a token spanning 10 to
                // 15 (end exclusive) with p0 = 12 and p1 = 20, this draws offsets 12 to 14, length
                // 3.
                int endOffset = Math.min (token.getEndOffset(), p1) - 1;

                if (scee.containsError(startOffset, endOffset)) {
                    // The underline is drawn from the same x, before the text advances it.
                    underline(startOffset, endOffset - startOffset + 1, g, x, y);
                }
                x = draw(startOffset, endOffset - startOffset + 1, token.getColor(), g, x, y);
                oldEndOffset = endOffset + 1;

            }
            // wenn am Ende eine Lücke bleibt, male diese schwarz
            if (p1 > oldEndOffset) {
                x = draw(oldEndOffset, p1 - oldEndOffset, Color.black, g, x, y);
            }
        } catch (Exception ex) {
            System.err.println("Exception: "+ex.toString());
            ex.printStackTrace();
        }
        return x;
    }

    protected int drawSelectedText(Graphics g, int x, int y,
        int p0, int p1) throws BadLocationException {
        // Selected text is drawn exactly like unselected text, with no selection color.
        return this.drawUnselectedText(g, x, y, p0, p1);
    }


    private void underline (
            int start, int length, Graphics g, int x, int y)
            throws BadLocationException {
        g.setColor(Color.red);
        Segment segment = new Segment();
        // The width is measured with tabs expanded, so the underline matches the drawn text.
        doc.getText(start, length, segment);
        int xNew =
            x
                + Utilities.getTabbedTextWidth(
                    segment, g.getFontMetrics(), x, this, start);
        g.drawLine(x, y, xNew, y);
    }

    private int draw(int start, int length, Color color, Graphics g, int x, int y)
            throws BadLocationException {
                // Setze Farbe
        g.setColor(color);
        //zeichne String
        doc.getText(start, length, getLineBuffer());
        // drawTabbedText returns the x after the text, which is passed back so the next segment
        // continues from there.
        x =
            Utilities.drawTabbedText(
                getLineBuffer(), x, y, g, this, start);
        return x;
    }
}
