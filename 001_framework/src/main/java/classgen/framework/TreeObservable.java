/*
 * Lets TreeObserver instances attach, detach and be notified of a changed observable.
 */
package classgen.framework;

public interface TreeObservable {
	
	public void attach(TreeObserver observer);
	
	public void detach(TreeObserver observer);
	
	public void notifyObservers();
	
	public void notifyObservers(TreeObservable observable);

}
