/*
 * Starts the app: it registers a resource server on the folder named in abba.resources, puts a
 * desktop on the display, and opens a centred frame with one empty label row per key in abba.keys.
 * A ListModel hands out the keys in chunks, and its image hooks set or clear the icon of the row
 * holding each key. Once the frame is open, a task queued on the UI thread reads every index of
 * the model, which drives those hooks.
 */
package net.braritor.abba;

import java.util.Hashtable;
import java.util.Vector;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

import net.braritor.abba.server.ResourceServer;
import net.braritor.abba.ui.AbbaIcon;
import net.braritor.abba.ui.list.ListModel;
import net.braritor.mobile.gui.DesktopPane;
import net.braritor.mobile.gui.components.Frame;
import net.braritor.mobile.gui.components.Label;

/** Shows the icons of the keys in system property abba.keys, from the folder in abba.resources. */
public class AbbaMidlet extends MIDlet {

	/**
	 * With four keys, chunks start at offsets 0 and 2 and each comes back full, so the model's
	 * length stays unknown; the midlet never reads past keys.length, so that does no harm.
	 */
	private static final int CHUNK_SIZE = 2;

	protected void startApp() {
		new ResourceServer(System.getProperty("abba.resources"));
		DesktopPane desktop = new DesktopPane(this);
		Display.getDisplay(this).setCurrent(desktop);

		// The property must be set, or getProperty gives null and split throws a
		// NullPointerException.
		final String[] keys = System.getProperty("abba.keys").split(",");
		final Frame frame = new Frame();
		// The image hooks get only the item, so this map finds its row; a repeated key keeps only
		// its last label here, and the earlier one never gets an icon.
		final Hashtable rows = new Hashtable();
		for (int c = 0; c < keys.length; c++) {
			Label row = new Label();
			rows.put(keys[c], row);
			frame.add(row);
		}
		final ListModel model = new ListModel(CHUNK_SIZE) {
			protected void loadListData(int offset) {
				Vector data = new Vector();
				// Gives at most CHUNK_SIZE keys from offset: offset 2 with four keys gives keys 2
				// and 3, and an offset past the end gives an empty vector, which setListData takes
				// as the end of the list.
				for (int c = offset; c < keys.length && c < offset + CHUNK_SIZE; c++) {
					data.addElement(keys[c]);
				}
				setListData(offset, data);
			}

			// The keys stay in the array, so there is nothing to free.
			protected void unloadListData(int offset, Vector data) {
			}

			protected void loadImageForItem(Object item) {
				((Label)rows.get(item)).setIcon(AbbaIcon.getIcon((String)item, 0, 0, 0, 0));
			}

			protected void unloadImageForItem(Object item) {
				((Label)rows.get(item)).setIcon(null);
			}
		};
		// Packed before centring, because the centring uses the frame's current size.
		frame.pack();
		frame.setLocationRelativeTo(null);
		frame.open();

		// Read once the desktop shows the placeholders; twice, as a row is null until its chunk arrives.
		DesktopPane.invokeLater(new Runnable() {
			public void run() {
				// c % keys.length walks the indexes twice: with four keys it reads
				// 0,1,2,3,0,1,2,3.
				for (int c = 0; c < keys.length * 2; c++) {
					model.getElementAt(c % keys.length);
				}
			}
		});
	}

	protected void pauseApp() {
	}

	protected void destroyApp(boolean unconditional) {
	}
}
