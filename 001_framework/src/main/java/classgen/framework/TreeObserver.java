package classgen.framework;

/**
 * TreeObserverManager always passes its fixed root as the first argument.
 */
public interface TreeObserver {

	/** Called on notification with the root of the tree and
	  * the observable that triggered the update.
	  */
	public void update(TreeObservable root, TreeObservable model);

}
