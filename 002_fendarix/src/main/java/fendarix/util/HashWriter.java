package fendarix.util;

import java.awt.Point;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.Hashtable;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * In contrast to other writers this one extends PrintStream and 
 * implements the contract of a Hashtable saving 
 * column/line positions of error appearence as keys and error description 
 * as values. Information is writen complete lines.
 * <i>The Writer may only be used for errors and the
 * error description has to follow the pattern:</i>
 * <ul>
 * <b><i>error_message</i> at line <i>line_number</i>, column <i>column_number</i></b>
 * </ul>
 */
public class HashWriter extends PrintStream {

	/**
	 * Keys are Point(column, line), so x holds the column and y the line. A second error at the
	 * same position replaces the first.
	 */
	private Hashtable errorhash = new Hashtable();
	private String cache = new String();

	public HashWriter() {
		// Only print(String) and println(String) are redirected; other output goes to this unread
		// byte buffer.
		super(new ByteArrayOutputStream());
	}

	public void print(String s)
 {
  // print only buffers; the message is parsed when println ends the line.
  this.cache=cache+s;
}

	public void println(String s)
 {
  this.cache=cache+s;
  // The message may hold only whitespace, punctuation and ASCII letters. A message with digits or
  // other letters fails the match and is logged and dropped.
  Pattern errorpattern =
   Pattern.compile("^([\\p{Space}\\p{Punct}\\p{Alpha}]+) at line (\\d+), column (\\d+)$");
  Matcher match = errorpattern.matcher(cache);
  if (!match. matches())
  {
   System. err. println("Pattern doesn't match: "+cache);
   cache=new String();
   return;
  }
  cache="";
  String err=match.group(1);
  int line=Integer.parseInt(match.group(2));
  int col=Integer.parseInt(match.group(3));
  errorhash.put(new Point(col,line), err);
 }
	
	/**
	 * Check if the hash is empty.
	 * @return false if error is saved.
	 */
	public boolean isCorrect() {
		return errorhash.size() == 0;
	}

	/**
	 * Returns a Hashtable of errors with line/column data.
	 *
	 * @return Hashtable with the pattern
	 * <i>(Key = java.awt.Point[column,line], Value = String[errormessage])</i>
	 */
	public Hashtable getErrors() {
		return this.errorhash;
	}
}
