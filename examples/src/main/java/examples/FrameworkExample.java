/*
 * Walks through classgen.framework using a hand-written node. An attribute follows property
 * changes fired on the child. A traversal receives nodes only once it is configured on the shared
 * TraversalManager. Observers attached to the root are notified with the child as the model. Node
 * implements both framework interfaces by delegating listener calls to its PropertyChangeSupport
 * and observer calls to a TreeObserverManager rooted at itself, and each step prints what happens.
 */
package examples;

import classgen.framework.AttrSpecifier;
import classgen.framework.CompositeNode;
import classgen.framework.DefaultAttr;
import classgen.framework.NodeType;
import classgen.framework.Traversal;
import classgen.framework.TraversalManager;
import classgen.framework.TreeObservable;
import classgen.framework.TreeObserver;
import classgen.framework.TreeObserverManager;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.util.Enumeration;
import java.util.Vector;

/**
 * Plays the caller of classgen.framework: a small tree node, a traversal and observers.
 */
public class FrameworkExample {

	/** A tree node whose properties are fired through PropertyChangeSupport. */
	static class Node implements CompositeNode, TreeObservable {
		/**
		 * Listeners register here, which is how a DefaultAttr built on this node hears set calls.
		 */
		private final PropertyChangeSupport changes = new PropertyChangeSupport(this);
		/**
		 * Created with this node as its root, so every update it sends names this node as the
		 * root.
		 */
		private final TreeObserverManager observers = new TreeObserverManager(this);
		private final Vector children = new Vector();
		private final String name;
		private boolean breakpoint;

		Node(String name) {
			this.name = name;
		}

		void add(Node child) {
			children.addElement(child);
		}

		/**
		 * PropertyChangeSupport fires nothing when the old and new values are equal and non-null,
		 * and it reaches only listeners for this property name or for all properties.
		 */
		void set(String property, Object oldValue, Object newValue) {
			changes.firePropertyChange(property, oldValue, newValue);
		}

		public Enumeration components() { return children.elements(); }
		/**
		 * Has no selectors or attributes; each call returns a fresh, empty Enumeration.
		 */
		public Enumeration selectors() { return new Vector().elements(); }
		public Enumeration attributes() { return new Vector().elements(); }
		/**
		 * No NodeType is given, so getNodeType returns null.
		 */
		public NodeType getNodeType() { return null; }
		public String getNodeName() { return name; }
		public boolean isBreakpoint() { return breakpoint; }
		public void setBreakpoint(boolean breakpoint) { this.breakpoint = breakpoint; }

		public void addPropertyChangeListener(PropertyChangeListener listener) {
			changes.addPropertyChangeListener(listener);
		}
		public void addPropertyChangeListener(String propertyName, PropertyChangeListener listener) {
			changes.addPropertyChangeListener(propertyName, listener);
		}
		public boolean hasListeners(String propertyName) {
			return changes.hasListeners(propertyName);
		}
		public void removePropertyChangeListener(PropertyChangeListener listener) {
			changes.removePropertyChangeListener(listener);
		}
		public void removePropertyChangeListener(String propertyName, PropertyChangeListener listener) {
			changes.removePropertyChangeListener(propertyName, listener);
		}

		public void attach(TreeObserver observer) { observers.attach(observer); }
		public void detach(TreeObserver observer) { observers.detach(observer); }
		/**
		 * Passes this node as the model.
		 */
		public void notifyObservers() { observers.notifyObservers(this); }
		public void notifyObservers(TreeObservable observable) { observers.notifyObservers(observable); }

		public String toString() { return name; }
	}

	static class Printer implements TreeObserver {
		private final String name;

		Printer(String name) {
			this.name = name;
		}

		public void update(TreeObservable root, TreeObservable model) {
			System.out.println("  observer " + name + ": root " + root + ", model " + model);
		}
	}

	public static void main(String[] args) {
		Node root = new Node("root");
		Node child = new Node("child");
		root.add(child);

		System.out.println("Attribute following its node:");
		// Starts as "int" on the child's "type" property. The sets below show the attribute
		// following "type" to "long", ignoring "line", and printing its null message once "type"
		// becomes null.
		DefaultAttr type = new DefaultAttr(child, "type", "String", AttrSpecifier.SYNTHESIZED, "int");
		System.out.println("  " + type.getName() + " = " + type);
		child.set("type", "int", "long");
		child.set("line", new Integer(1), new Integer(2));
		System.out.println("  after type -> long and line -> 2: " + type);
		child.set("type", "long", null);
		System.out.println("  after type -> null: " + type);

		System.out.println("Traversal:");
		Traversal printer = new Traversal() {
			public void enterNode(CompositeNode node) {
				System.out.println("  entered " + node.getNodeName());
			}
		};
		System.out.println("  before configure, entering root:");
		// Comes before configure, so, as FrameworkTest expects, no traversal receives this node
		// and no "entered" line is printed.
		TraversalManager.getInstance().enterNode(root);
		// From here on, entering a node reaches printer.
		TraversalManager.getInstance().configure(printer);
		System.out.println("  after configure, entering root and its children:");
		TraversalManager.getInstance().enterNode(root);
		// The loop enters only root's direct children; deeper levels would need recursion.
		for (Enumeration e = root.components(); e.hasMoreElements();) {
			TraversalManager.getInstance().enterNode((CompositeNode) e.nextElement());
		}

		System.out.println("Observers:");
		Printer first = new Printer("first");
		root.attach(first);
		root.attach(new Printer("second"));
		// Both printers are told that root is the root and child is the model.
		root.notifyObservers(child);
		// first was attached once, so after this detach the next notify reaches only second.
		root.detach(first);
		System.out.println("  after detaching first:");
		root.notifyObservers(child);
	}
}
