/*
 * Holds one shared Traversal that forwards each enterNode call to a delegate set through
 * configure.
 */
package classgen.framework;

public class TraversalManager implements Traversal {
	
	private static final TraversalManager INSTANCE = new TraversalManager();
	
	/**
	 * Until configure is called, entering a node does nothing.
	 */
	private Traversal delegate = new Traversal() {
		public void enterNode(CompositeNode node) {/*do nothing*/}
	};
	
	private TraversalManager() {
	}
	
	public static TraversalManager getInstance() {
		return INSTANCE;
	}
	
	public void configure(Traversal delegate) {
		this.delegate = delegate;
		
		if (this.delegate == null) {
			throw new NullPointerException();
		}
	}
	
	public void enterNode(CompositeNode node) {
		delegate.enterNode(node);
	} 

}
