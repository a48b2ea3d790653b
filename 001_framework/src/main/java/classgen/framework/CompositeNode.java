/*
 * Describes a tree node that exposes its components, selectors and attributes as enumerations,
 * along with a node type, a name, a breakpoint flag and property-change listener registration.
 */
package classgen.framework;

import java.beans.PropertyChangeListener;
import java.util.Enumeration;

public interface CompositeNode {

	public Enumeration components();
	public Enumeration selectors();
	public Enumeration attributes();
	
	public NodeType getNodeType();
	public String getNodeName();

	public boolean isBreakpoint();
	public void setBreakpoint(boolean breakpoint);
	
	public void addPropertyChangeListener(PropertyChangeListener listener);
	/**
	 * DefaultAttr registers here under its own name, so its stored value follows each change of
	 * that property.
	 */
	public void addPropertyChangeListener(String propertyName, PropertyChangeListener listener);
	public boolean hasListeners(String propertyName);
	public void removePropertyChangeListener(PropertyChangeListener listener);
	public void removePropertyChangeListener(String propertyName, PropertyChangeListener listener);
}
