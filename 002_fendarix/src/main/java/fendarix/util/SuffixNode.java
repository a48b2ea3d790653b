package fendarix.util;

import java.util.Collection;
import java.util.Iterator;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * SuffixNode is a tree based index for words. Words can be seached by their
 * substrings (affixes) whereas the beginning of a word is of greater
 * importance. The tree-structure allows to store words of almost arbitrary
 * length and let searches terminate in proximate 
 * time.
 */
public class SuffixNode {

	private Collection children = new Vector();
	private int start;
	private int end;
	private boolean terminal = false;
	/**
	 * Static state is shared by every node, so one tree is valid at a time. Nodes store [start,
	 * end) offsets into base instead of text.
	 */
	private static String base = "";
	private static SuffixNode root = null;

	private static Matcher letter = null;
	private static Matcher nonletter = null;
	private static String keywordlist = "";

	public static SuffixNode createTree(String code, String keys) {
		keywordlist = keys;
		letter =
			Pattern.compile("[\\p{L}]").matcher(code + keywordlist);
		nonletter =
			Pattern.compile("[^\\p{L}]").matcher(code + keywordlist);
		base = code + keywordlist;
		// The root spans the empty range [0, 0).
		root = new SuffixNode(0, 0);
		// Each pass adds the word at the next letter. addSuffix returns where to search next, or
		// -1 when no word follows.
		for (int pos = root.addSuffix(getNextToken(0));
			pos != -1;
			pos = root.addSuffix(getNextToken(pos))){
			  }
		return root;
	}

	public static void setBase(final String code) {
		// Offsets in existing nodes then refer to the new string; the tree is not rebuilt.
		base = code + keywordlist;
	}

	public SuffixNode(int start, int end) {
		this(start, end, new Vector());
	}

	public SuffixNode(int start, int end, Collection children) {
		this.children = children;
		this.start = start;
		this.end = end;
	}

	public boolean isFinal() {
		return terminal;
	}

	public void setFinal(boolean terminal) {
		this.terminal = terminal;
	}

	public static String getText(int start, int end) {
		try {
			// Equal bounds give ""; out-of-range bounds give null.
			if (start == end)
				return "";
			return base.substring(start, end);
		}
		catch (StringIndexOutOfBoundsException se) {
			return null;
		}
	}

	public String getText() {
		return getText(start, end);
	}

	public void addSuffixNode(SuffixNode node) {
		children.add(node);
	}

	/**
	 * Test for a token end starting from the given position.
	 * @param start The word's start position.
	 * @return Returns the length of the word at position <code>start</code>.
	 */
	public static int getTokenLength(int start) {
		try {
			if (nonletter.find(start))
				return nonletter.start() - start;
		}
		catch (IndexOutOfBoundsException e) {}
		return base.length() - start;
	}

	/**
	 * Test for next token start.
	 * @param start The starting point of search for next word. 
	 * @return Beginning of the next word or -1 if no more words follow.
	 */
	public static int getNextToken(int start) {
		try {
			if (letter.find(start))
				return letter.start();
			else
				return -1;
		}
		catch (IndexOutOfBoundsException e) {
			return -1;
		}
	}

	/**
	 * Calculate the first position (offset) for which the text of this node
	 * differs from the text starting at <code>offset</code>, compared up to
	 * <code>limit</code>.
	 * 
	 * @param offset Offset in the entity.
	 * @param limit End of the compared range in the entity.
	 * @return The offset limiting the similarity (index to the first char which does not matches).
	 */
	public int compare(int offset, int limit) {
		int i = 0;
		try {
			// Stops at the first mismatch, at limit, or at the node's end. The result is an
			// absolute index in base and equals end when the whole node matched.
			while (((base.charAt(start + i) == base.charAt(offset))
				&& (offset < limit))
				&& (start + i < end)) {
				i++;
				offset++;
			}
		}
		catch (StringIndexOutOfBoundsException se) {
		}
		return start + i;
	}

	/**
	 * Calculate the first position (offset) for which the text of given node differs
	 * from limiting string.
	 * 
	 * @param prefix Word to compare with words in the entity.
	 * @return Offset in the entity.
	 * @see #compare(int, int)
	 */
	public int compare(String prefix) {
		int i = 0;
		try {
			while (((base.charAt(start + i) == prefix.charAt(i))
				&& (i < prefix.length()))
				&& (start + i < end))
				i++;
		}
		catch (StringIndexOutOfBoundsException se) {
		}
		return start + i;
	}

	public boolean isBeginning(int offset) {
		try {
			return isBeginning(base.charAt(offset));
		}
		catch (StringIndexOutOfBoundsException e) {
			return false;
		}
	}

	public boolean isBeginning(char ch) {
		try {
			return (base.charAt(start) == ch);
		}
		catch (StringIndexOutOfBoundsException se) {
			return false;
		}
	}

	public int addSuffix(int start) {
		int len = getTokenLength(start);
		// Length 0 means the word ends exactly at this node, so the node is marked as a complete
		// word.
		if (len == 0) {
			setFinal(true);
			return start + 1;
		}

		SuffixNode branch = getBranch(start);
		if (branch != null) {
			int z = branch.compare(start, start + len);
			// If the match ends inside the branch, the branch is split at z. For branch "form" at
			// [10,14) and the word "forward" at 40, z is 13: the branch becomes "for", a child "m"
			// takes the old children and final flag, and insertion goes on at 43 with "ward".
			if (z < branch.end) {
				SuffixNode tail =
					new SuffixNode(z, branch.end, branch.children);
				tail.setFinal(branch.isFinal());
				branch.setFinal(false);
				branch.end = z;
				branch.children = new Vector();
				branch.children.add(tail);
				return branch.addSuffix(start + z - branch.start);
			}
			return branch.addSuffix(start + z - branch.start);
		}
		else {
			int end = start + getTokenLength(start);
			if (end == start) {
				return -1;
			}

			SuffixNode newBranch = new SuffixNode(start, end);
			newBranch.setFinal(true);
			children.add(newBranch);
			// Returns -1 when no letter follows, which ends the loop in createTree.
			if (getNextToken(end) == -1)
				return -1;
			return end;
		}
	}

	public SuffixNode getBranch(int offset) {
		try {
			return getBranch(base.charAt(offset));
		}
		catch (StringIndexOutOfBoundsException boe) {
			return null;
		}
	}

	public SuffixNode getBranch(char ch) {
		for (Iterator iter = children.iterator(); iter.hasNext();) {
			SuffixNode branch = (SuffixNode) iter.next();
			if (branch.isBeginning(ch)) {
				return branch;
			}
		}
		return null;
	}

	public Vector getCompletions(String beg) {
		// null collects every word below, including this node's own word if it is final. "" means
		// the typed fragment ends exactly here, so this node's own word is left out. With "for"
		// and "form" indexed, typing "for" offers only "form".
		if (beg == null || beg.length() == 0) {
			Vector returns = new Vector();
			for (Iterator iter = children.iterator(); iter.hasNext();) {
				returns.addAll(((SuffixNode) iter.next()).getCompletions(null));
			}
			for (Iterator iter = returns.iterator(); iter.hasNext();) {
				StringBuffer element = ((StringBuffer) iter.next());
				element.insert(0, getText());
			}
			if (isFinal() && beg == null)
				returns.add(new StringBuffer(getText()));
			return returns;
		}

		Vector returns = new Vector();
		SuffixNode branch = getBranch(beg.charAt(0));

		if (branch != null) {
			int z = branch.compare(beg);
			// A mismatch inside the compared range means no word continues the fragment.
			if (z < Math.min(branch.end, branch.start + beg.length())) {
				return new Vector();
			}
			// Whatever of beg is left after this branch's text is matched against its children. A
			// fragment that ends inside the branch's text takes every word below, the branch's own too.
			returns =
				branch.getCompletions(
						beg.length() < branch.end - branch.start
						? null
						: beg.substring(branch.end - branch.start));

			for (Iterator iter = returns.iterator(); iter.hasNext();) {
				StringBuffer element = ((StringBuffer) iter.next());
				// Each result is prefixed with this node's text, so complete words build up toward
				// the root, whose text is empty.
				element.insert(0, getText());
			}
		}
		return returns;
	}

	public String toString() {
		String ret = "";
		for (Iterator iter = children.iterator(); iter.hasNext();) {
			ret += ((SuffixNode) iter.next()).toString();
		}
		// Dumps the tree as nested tags, one per node, marking complete words with final="true".
		return "<"
			+ getText()
			+ (isFinal() ? " final=\"true\"" : "")
			+ ">"
			+ ret
			+ "</"
			+ getText()
			+ ">";
	}
}
