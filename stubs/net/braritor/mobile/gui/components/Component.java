// Stand-in for the maker's GUI toolkit: a component with its bounds, held by a window.
package net.braritor.mobile.gui.components;

import net.braritor.mobile.gui.Graphics2D;

public class Component {

	int x;
	int y;
	int width;
	int height;
	Window window;

	public int getX() {
		return x;
	}

	public int getY() {
		return y;
	}

	public int getWidth() {
		return width;
	}

	public int getHeight() {
		return height;
	}

	public void setBounds(int x, int y, int width, int height) {
		this.x = x;
		this.y = y;
		this.width = width;
		this.height = height;
	}

	public Window getWindow() {
		return window;
	}

	public void repaint() {
		window.repaint();
	}

	public int getPreferredWidth() {
		return width;
	}

	public int getPreferredHeight() {
		return height;
	}

	public void paint(Graphics2D g, int x, int y) {
	}
}
