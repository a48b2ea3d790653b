package examples;

import fendarix.gui.SyntaxHighlighter;
import fendarix.gui.Token;

import java.awt.Color;
import java.io.IOException;
import java.io.Reader;

/**
 * The example's highlighter: keywords in blue, other words in dark green, everything else left
 * to the view's black. SourceCodeView builds one per line through this (Reader, Integer)
 * constructor.
 */
public class WordHighlighter implements SyntaxHighlighter {

	static final String KEYWORDS = " class else for if int public return static void while";

	private final Reader in;
	private int offset;
	private int next;

	public WordHighlighter(Reader in, Integer offset) throws IOException {
		this.in = in;
		this.offset = offset.intValue();
		this.next = in.read();
	}

	public Token yylex() throws IOException {
		while (next != -1 && !Character.isLetter((char) next)) {
			advance();
		}
		if (next == -1) {
			return null;
		}
		int start = offset;
		StringBuffer word = new StringBuffer();
		while (next != -1 && Character.isLetter((char) next)) {
			word.append((char) next);
			advance();
		}
		boolean keyword = (KEYWORDS + " ").indexOf(" " + word + " ") != -1;
		return new Token(start, offset, keyword ? Color.blue : new Color(0, 128, 0));
	}

	private void advance() throws IOException {
		next = in.read();
		offset++;
	}
}
