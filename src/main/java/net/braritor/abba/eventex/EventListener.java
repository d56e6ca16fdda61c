package net.braritor.abba.eventex;

public interface EventListener {

	void eventReceived(Event event, Object message, Object publisher);

	/** Whether the message is to be handled on the UI thread. */
	boolean isUiEvent(Event event, Object message);
}
