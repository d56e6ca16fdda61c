// Stand-in for the maker's GUI toolkit: the desktop, a Canvas that paints the open windows.
package net.braritor.mobile.gui;

import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Graphics;
import javax.microedition.midlet.MIDlet;

import net.braritor.mobile.gui.components.Frame;
import net.braritor.mobile.gui.components.Window;

public class DesktopPane extends Canvas {

	private static DesktopPane desktopPane;

	private final Display display;
	private final Vector windows = new Vector();

	public DesktopPane(MIDlet midlet) {
		display = Display.getDisplay(midlet);
		desktopPane = this;
	}

	public static DesktopPane getDesktopPane() {
		return desktopPane;
	}

	public static void invokeLater(Runnable r) {
		desktopPane.display.callSerially(r);
	}

	public void add(Window window) {
		windows.addElement(window);
		repaint();
	}

	public Frame getSelectedFrame() {
		for (int c = windows.size() - 1; c >= 0; c--) {
			if (windows.elementAt(c) instanceof Frame) {
				return (Frame)windows.elementAt(c);
			}
		}
		return null;
	}

	protected void paint(Graphics g) {
		g.setColor(0xffffff);
		g.fillRect(0, 0, getWidth(), getHeight());
		for (int c = 0; c < windows.size(); c++) {
			Window window = (Window)windows.elementAt(c);
			window.paint(new Graphics2D(g), window.getX(), window.getY());
		}
	}
}
