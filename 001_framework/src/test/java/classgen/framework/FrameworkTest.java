/*
 * Checks the classgen framework's attribute, traversal and observer plumbing without any generated
 * tree. CompositeNode and TreeObservable are played by dynamic proxies; the CompositeNode proxy
 * forwards listener calls to a PropertyChangeSupport, so a test can fire property changes itself
 * and count the registered listeners. Each test drives one attribute or manager through a short
 * sequence of calls and asserts the effect after each step.
 */
package classgen.framework;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.fail;

import java.beans.PropertyChangeSupport;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.Vector;

import org.junit.Test;

public class FrameworkTest {

	/** A CompositeNode whose listener methods are those of the given PropertyChangeSupport. */
	static CompositeNode node(final PropertyChangeSupport changes) {
		return (CompositeNode) Proxy.newProxyInstance(CompositeNode.class.getClassLoader(),
				new Class[] { CompositeNode.class }, new InvocationHandler() {
			public Object invoke(Object proxy, Method m, Object[] args) throws Exception {
				// Looks up the PropertyChangeSupport method with the same name and parameter
				// types, so only the CompositeNode methods that PropertyChangeSupport also
				// declares work; calling any other method on the proxy fails.
				return PropertyChangeSupport.class.getMethod(m.getName(), m.getParameterTypes()).invoke(changes, args);
			}
		});
	}

	@Test
	public void attributeFollowsOnlyItsOwnProperty() {
		PropertyChangeSupport changes = new PropertyChangeSupport(this);
		// The last argument is the starting value. The checks below expect the attribute to follow
		// the "type" property only, to ignore "line", and to switch its toString to a fixed
		// message once the value becomes null.
		DefaultAttr attr = new DefaultAttr(node(changes), "type", "String", AttrSpecifier.SYNTHESIZED, "int");
		assertEquals("int", attr.toString());
		changes.firePropertyChange("type", "int", "long");
		changes.firePropertyChange("line", "1", "2");
		assertEquals("long", attr.getValue());
		changes.firePropertyChange("type", "long", null);
		assertEquals("the value of this attribute is null", attr.toString());
	}

	@Test
	public void nullArgumentThrowsAndRegistersNoListener() {
		PropertyChangeSupport changes = new PropertyChangeSupport(this);
		try {
			// A null specifier must fail before the constructor registers any listener, which the
			// zero count below checks.
			new DefaultAttr(node(changes), "type", "String", null, "int");
			fail();
		} catch (NullPointerException expected) {
		}
		assertEquals(0, changes.getPropertyChangeListeners().length);
	}

	@Test
	public void traversalIsReachedOnlyAfterConfigure() {
		final Vector entered = new Vector();
		CompositeNode node = node(new PropertyChangeSupport(this));
		// This node is entered before any traversal is configured; the count of 1 below shows that
		// the call reaches nobody.
		TraversalManager.getInstance().enterNode(node);
		TraversalManager.getInstance().configure(new Traversal() {
			public void enterNode(CompositeNode n) {
				entered.addElement(n);
			}
		});
		TraversalManager.getInstance().enterNode(node);
		assertEquals(1, entered.size());
		try {
			// A null traversal is rejected with NullPointerException.
			TraversalManager.getInstance().configure(null);
			fail();
		} catch (NullPointerException expected) {
		}
	}

	@Test
	public void observersAreUpdatedOncePerAttach() {
		final Vector updates = new Vector();
		InvocationHandler none = new InvocationHandler() {
			public Object invoke(Object proxy, Method m, Object[] args) {
				return null;
			}
		};
		Class[] type = { TreeObservable.class };
		// Both proxies answer every call with null; they serve only as identities for assertSame.
		TreeObservable root = (TreeObservable) Proxy.newProxyInstance(getClass().getClassLoader(), type, none);
		TreeObservable model = (TreeObservable) Proxy.newProxyInstance(getClass().getClassLoader(), type, none);
		TreeObserver observer = new TreeObserver() {
			public void update(TreeObservable r, TreeObservable m) {
				updates.addElement(new Object[] { r, m });
			}
		};
		TreeObserverManager manager = new TreeObserverManager(root);
		// Attaching the same observer twice registers it twice. One notify then gives 2 updates,
		// and after a single detach the next notify adds only 1, for a total of 3.
		manager.attach(observer);
		manager.attach(observer);
		manager.notifyObservers(model);
		assertEquals(2, updates.size());
		Object[] first = (Object[]) updates.firstElement();
		// update receives the manager's root first and the notified model second.
		assertSame(root, first[0]);
		assertSame(model, first[1]);
		manager.detach(observer);
		manager.notifyObservers(model);
		assertEquals(3, updates.size());
	}
}
