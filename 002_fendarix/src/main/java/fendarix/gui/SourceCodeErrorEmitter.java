/*
 * Lets a view ask whether a document offset range, end inclusive, contains an error.
 */
package fendarix.gui;

public interface SourceCodeErrorEmitter {
    public boolean containsError(int start, int end);
}
