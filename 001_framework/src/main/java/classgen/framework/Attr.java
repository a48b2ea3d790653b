package classgen.framework;

/**
 * Attribute owned by one CompositeNode. No setter is declared; DefaultAttr takes its value from
 * the parent's property of the same name.
 */
public interface Attr {
        
	/** Returns the parent node.
	*@return the parent node.
	*/
	public CompositeNode getParent();

	/** Returns the specifier (e.g. synthesized, input).
	*@return the specifier (e.g. synthesized, input).
	*/
	public AttrSpecifier getSpecifier();
	
	/** Returns the type of the attribute (e.g. <code>MultiMethodTable</code>).
	*@return the type of the attribute (e.g. <code>MultiMethodTable</code>).
	*/
	public String getType();
	
	/** Returns the name of the attribute (e.g. <code>encl_mtab</code>).
	*@return the name of the attribute (e.g. <code>encl_mtab</code>).
	*/
	public String getName();

	/** Returns the current value of the attribute.
	*@return the current value of the attribute.
	*/
	public Object getValue();

}
