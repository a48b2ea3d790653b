package fendarix.gui;

import java.awt.Color;

/**
 * A token returned by a SyntaxHighlighter: its document offsets (end exclusive) and its color.
 */
public class Token {

	private int startOffset;
	private int endOffset;
	private Color color;

	public Token(int startOffset, int endOffset, Color color) {
		this.startOffset = startOffset;
		this.endOffset = endOffset;
		this.color = color;
	}

	public int getStartOffset() {
		return startOffset;
	}

	public int getEndOffset() {
		return endOffset;
	}

	public Color getColor() {
		return color;
	}
}
