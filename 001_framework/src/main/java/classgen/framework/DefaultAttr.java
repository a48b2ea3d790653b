package classgen.framework;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

/**
 * The value is set by the constructor, and afterwards only by the property listener.
 */
public class DefaultAttr implements Attr {

	private CompositeNode parent;
	private AttrSpecifier specifier;
	private String name;
	private String type;
	private Object value;

	public DefaultAttr(CompositeNode parent, String name, String type, AttrSpecifier specifier, Object value) {
		this.parent = parent;
		this.name = name;
		this.type = type;
		this.specifier = specifier;
		this.value = value;
		
		// All arguments are checked before the listener is registered, so a rejected attribute
		// never subscribes; only value may be null.
		if (this.parent == null || this.name == null || this.type == null || this.specifier == null) {
			throw new NullPointerException();
		}
		
		// keep the value in sync with the parent's property of the same name
		parent.addPropertyChangeListener(name, new PropertyChangeListener() {
			public void propertyChange(PropertyChangeEvent evt){
				// Takes the event's new value as is, without comparing it to the old one.
				DefaultAttr.this.value = evt.getNewValue();
			}		
		});
	}

	/** Returns the parent node.
	*@return the parent node.
	*/
	public CompositeNode getParent() {
		return parent;
	}

	/** Returns the specifier (e.g. synthesized, input).
	*@return the specifier (e.g. synthesized, input).
	*/	
	public AttrSpecifier getSpecifier() {
		return specifier;
	}

	/** Returns the type of the attribute (e.g. <code>MultiMethodTable</code>).
	*@return the type of the attribute (e.g. <code>MultiMethodTable</code>).
	*/
	public String getType() {
		return type;
	}

	/** Returns the name of the attribute (e.g. <code>encl_mtab</code>).
	*@return the name of the attribute (e.g. <code>encl_mtab</code>).
	*/
	public String getName() {
		return name;
	}

	/** Returns the current value of the attribute.
	*@return the current value of the attribute.
	*/
	public Object getValue() {
		return value;
	}

	public String toString() { 
		if (value != null) {
			return value.toString();
		} else {
			// Returns a fixed message for a null value, so the result is never null.
			return "the value of this attribute is null";
		}
	}
}
