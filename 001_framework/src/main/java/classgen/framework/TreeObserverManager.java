/*
 * Keeps TreeObserver instances in attach order and calls update on each, passing the root fixed at
 * construction and the observable that changed.
 */
package classgen.framework;

import java.util.Enumeration;
import java.util.Vector;

public class TreeObserverManager {

	private Vector observers = new Vector();
	private TreeObservable root;
	
	public TreeObserverManager(TreeObservable root) {
		this.root = root;
	}
	
	public void attach(TreeObserver observer) {
		// An observer attached twice is updated twice per notification.
		observers.addElement(observer);
	}
	
	public void detach(TreeObserver observer) {
		observers.removeElement(observer);
	}
	
	public void notifyObservers(TreeObservable observable) {
		Enumeration enumeration = observers.elements();
		while (enumeration.hasMoreElements()) {
			((TreeObserver) enumeration.nextElement()).update(root, observable);
		}
	}
}
