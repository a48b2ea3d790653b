/*
 * Checks that HashWriter collects lines of the form "message at line L, column C" into a map keyed
 * by the position, that print and println build up a single line together, and that lines of any
 * other form are ignored.
 */
package fendarix.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Point;

import org.junit.Test;

public class HashWriterTest {

	@Test
	public void keepsErrorsUnderColumnAndLine() {
		HashWriter writer = new HashWriter();
		writer.println("Encountered garbage at line 3, column 7");
		writer.print("Missing semicolon");
		writer.println(" at line 5, column 1");
		assertFalse(writer.isCorrect());
		assertEquals(2, writer.getErrors().size());
		assertEquals("Encountered garbage", writer.getErrors().get(new Point(7, 3)));
		assertEquals("Missing semicolon", writer.getErrors().get(new Point(1, 5)));
	}

	@Test
	public void dropsLinesOfAnotherForm() {
		HashWriter writer = new HashWriter();
		writer.println("no position here");
		// A line without a position adds no entry and leaves the writer correct.
		assertTrue(writer.isCorrect());
		writer.println("Error at line 1, column 2");
		assertEquals(1, writer.getErrors().size());
	}
}
