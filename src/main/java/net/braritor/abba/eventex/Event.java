package net.braritor.abba.eventex;

import java.util.Vector;

import net.braritor.mobile.gui.DesktopPane;

/** An event channel: listeners subscribe under a key, or under null for every key. */
public class Event {

	private final Vector keys = new Vector();
	private final Vector listeners = new Vector();

	public synchronized void subscribe(String key, EventListener listener) {
		keys.addElement(key);
		listeners.addElement(listener);
	}

	/** Unsubscribes the listener from every key. */
	public synchronized void unsubscribe(EventListener listener) {
		for (int c = listeners.size() - 1; c >= 0; c--) {
			if (listeners.elementAt(c) == listener) {
				keys.removeElementAt(c);
				listeners.removeElementAt(c);
			}
		}
	}

	public void publish(String key, final Object message, final Object publisher) {
		// The listeners are copied first, so that one may unsubscribe while it receives.
		Vector receivers = new Vector();
		synchronized (this) {
			for (int c = 0; c < keys.size(); c++) {
				if (keys.elementAt(c) == null || keys.elementAt(c).equals(key)) {
					receivers.addElement(listeners.elementAt(c));
				}
			}
		}
		for (int c = 0; c < receivers.size(); c++) {
			final EventListener listener = (EventListener)receivers.elementAt(c);
			if (listener.isUiEvent(this, message)) {
				DesktopPane.invokeLater(new Runnable() {
					public void run() {
						listener.eventReceived(Event.this, message, publisher);
					}
				});
			}
			else {
				listener.eventReceived(this, message, publisher);
			}
		}
	}
}
