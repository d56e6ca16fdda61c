// Stand-in for the resource server: answers SERVER_GET_RESOURCE with the file named by the key,
// read from a folder, as a CLIENT_RESOURCE under that key. It answers later, on the UI thread, as
// a real server's answer comes after the request.
package net.braritor.abba.server;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

import net.braritor.abba.Events;
import net.braritor.abba.eventex.Event;
import net.braritor.abba.eventex.EventListener;
import net.braritor.abba.persistence.ClientResource;
import net.braritor.mobile.logging.Logger;

public class ResourceServer implements EventListener {

	private final File folder;

	public ResourceServer(String folder) {
		this.folder = new File(folder);
		Events.SERVER_GET_RESOURCE.subscribe(null, this);
	}

	public void eventReceived(Event event, Object message, Object publisher) {
		String key = (String)message;
		File file = new File(folder, key);
		if (!file.isFile()) {
			System.out.println("[ResourceServer] no resource for " + key);
			return;
		}
		try {
			Events.CLIENT_RESOURCE.publish(key, new ClientResource(Files.readAllBytes(file.toPath())), this);
		}
		catch (IOException ex) {
			Logger.warn(ex);
		}
	}

	public boolean isUiEvent(Event event, Object message) {
		return true;
	}
}
