package fendarix.gui;

import java.io.IOException;

/**
 * Interface of scanner for syntax highlighting.
 */
public interface SyntaxHighlighter {

	/**
	 * Returns the next token of the scanned input.
	 */
	public Token yylex() throws IOException;
}
