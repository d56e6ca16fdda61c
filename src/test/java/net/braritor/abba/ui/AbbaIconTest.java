/*
 * Tests AbbaIcon against the MIDlet that AbbaMidletTest starts. Each test writes its own PNGs into
 * the shared resource folder, asks for icons on the UI thread, then calls settle so that the
 * server's answer and the events that follow are handled before it asserts. The class also listens
 * on SERVER_GET_RESOURCE, but only under the key of the sharing test, to count how many requests
 * reach the server.
 */
package net.braritor.abba.ui;

import static net.braritor.abba.AbbaMidletTest.*;
import static org.junit.Assert.*;

import javax.microedition.lcdui.Image;

import org.junit.BeforeClass;
import org.junit.Test;

import net.braritor.abba.Events;
import net.braritor.abba.eventex.Event;
import net.braritor.abba.eventex.EventListener;
import net.braritor.mobile.gui.DesktopPane;
import net.braritor.mobile.gui.Graphics2D;
import net.braritor.mobile.gui.components.Frame;
import net.braritor.mobile.gui.components.Label;
import net.braritor.mobile.gui.components.Window;

public class AbbaIconTest implements EventListener {

	/**
	 * Held in fields because the lambdas run on the UI thread and cannot assign locals.
	 */
	private final AbbaIcon[] icons = new AbbaIcon[4];
	private int requests;

	public void eventReceived(Event event, Object message, Object publisher) {
		requests++;
	}

	public boolean isUiEvent(Event event, Object message) {
		// False, so each request is counted on the publishing thread straight away rather than
		// queued to the UI thread.
		return false;
	}

	/** The pixel at x,y after the icon is painted at 1,1 on a white image. */
	private static int paintedPixel(AbbaIcon icon, int x, int y) {
		// Starts as a white image, so any pixel outside the painted region reads 0xffffff.
		Image image = Image.createImage(10, 10);
		icon.paintIcon(new Label(), new Graphics2D(image.getGraphics()), 1, 1);
		int[] rgb = new int[1];
		image.getRGB(rgb, 0, 1, x, y, 1, 1);
		// The mask drops the alpha byte, leaving 0xRRGGBB to compare with the PNG's colours.
		return rgb[0] & 0xffffff;
	}

	@BeforeClass
	public static void begin() throws Exception {
		start();
	}

	@Test
	public void iconIsFiveByFiveUntilItsImageArrives() throws Exception {
		png("load.png", 6, 4);
		onUi(() -> {
			icons[0] = AbbaIcon.getIcon("load.png", 0, 0, 0, 0);
			assertEquals(5, icons[0].getIconWidth());
			assertEquals(5, icons[0].getIconHeight());
		});
		settle();
		assertEquals(6, icons[0].getIconWidth());
		assertEquals(4, icons[0].getIconHeight());
	}

	@Test
	public void iconsOfOneKeyShareOneRequest() throws Exception {
		png("share.png", 8, 6);
		// Subscribing under this key alone keeps the other tests' requests out of the count.
		Events.SERVER_GET_RESOURCE.subscribe("share.png", this);
		onUi(() -> {
			icons[0] = AbbaIcon.getIcon("share.png", 0, 0, 4, 4);
			icons[1] = AbbaIcon.getIcon("share.png", 0, 0, 4, 4);
			// Same key but a different region, so the test expects a separate icon that shares the
			// image.
			icons[2] = AbbaIcon.getIcon("share.png", 2, 2, 4, 4);
		});
		settle();
		// Asked for after the image has arrived, off the UI thread; the test expects the whole 8
		// by 6 picture.
		icons[3] = AbbaIcon.getIcon("share.png", 0, 0, 0, 0);
		// Three getIcon calls before the arrival are expected to cause a single request.
		assertEquals(1, requests);
		assertSame(icons[0], icons[1]);
		assertNotNull(icons[2].getImage());
		assertSame(icons[2].getImage(), icons[3].getImage());
		assertEquals(8, icons[3].getIconWidth());
		assertEquals(6, icons[3].getIconHeight());
	}

	@Test
	public void paintDrawsTheRegionAndArrivalLaysOutTheWindow() throws Exception {
		DesktopPane desktop = DesktopPane.getDesktopPane();
		Window[] windows = {new Frame(), new Window(), new Frame(), new Window()};
		for (int c = 0; c < 4; c++) {
			png("lay" + c + ".png", 30, 20);
		}
		onUi(() -> {
			for (int c = 0; c < 4; c++) {
				Label label = new Label();
				// c / 3 * 2 is 0 for windows 0 to 2 and 2 for window 3, so only lay3 gets a 2 by 2
				// region.
				label.setIcon(AbbaIcon.getIcon("lay" + c + ".png", 0, 0, c / 3 * 2, c / 3 * 2));
				windows[c].add(label);
				windows[c].pack();
				windows[c].open();
			}
			windows[0].setLocationRelativeTo(null);
			// A 5 by 5 window against the right edge, which must move left once it grows to 30
			// wide.
			windows[1].setBounds(desktop.getWidth() - 5, 0, 5, 5);
			((Frame)windows[2]).setMaximum(true);
			// The bounds are set after packing; the test expects this window to keep its x once
			// the image arrives.
			windows[3].setBounds(desktop.getWidth() - 1, 0, 2, 2);
		});
		settle();
		// centred: packed and centred again; off-centre: packed and kept on the desktop
		assertEquals((desktop.getWidth() - 30) / 2, windows[0].getX());
		assertEquals((desktop.getHeight() - 20) / 2, windows[0].getY());
		assertEquals(desktop.getWidth() - 30, windows[1].getX());
		assertEquals(20, windows[1].getHeight());
		// maximised: laid out in its size; size known before: only repainted
		assertEquals(desktop.getHeight(), windows[2].getHeight());
		assertEquals(desktop.getWidth() - 1, windows[3].getX());

		// The region of lay3 starts at 1,2 and is 2 by 2, painted at 1,1. Pixel 1,1 shows source
		// 1,2, which is 0x010280; pixel 2,2 shows source 2,3, which is 0x020380; pixel 3,3 lies
		// outside the region and stays white.
		icons[0] = AbbaIcon.getIcon("lay3.png", 1, 2, 2, 2);
		assertEquals(0x010280, paintedPixel(icons[0], 1, 1));
		assertEquals(0x020380, paintedPixel(icons[0], 2, 2));
		assertEquals(0xffffff, paintedPixel(icons[0], 3, 3));
	}
}
