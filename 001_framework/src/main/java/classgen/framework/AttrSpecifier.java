package classgen.framework;

/**
 * How an attribute gets its value: synthesized from the node's subtree, or given as input.
 */
public enum AttrSpecifier {
	SYNTHESIZED,
	INPUT
}
