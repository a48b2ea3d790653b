package classgen.framework;

/**
 * Visits the nodes of a tree; TraversalManager forwards each node to the configured one.
 */
public interface Traversal {

	public void enterNode(CompositeNode node);

}
