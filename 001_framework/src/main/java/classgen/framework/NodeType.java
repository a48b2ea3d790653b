package classgen.framework;

/**
 * Type of a CompositeNode, as returned by getNodeType; each generated tree names its own.
 */
public interface NodeType {
}
