package net.braritor.abba;

import net.braritor.abba.eventex.Event;

/** The app's event channels. */
public class Events {

	/** A resource has arrived at the client; the key is the resource's key. */
	public static final Event CLIENT_RESOURCE = new Event();

	/** Asks the server for the resource of a key. */
	public static final Event SERVER_GET_RESOURCE = new Event();
}
