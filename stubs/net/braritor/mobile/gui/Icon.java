// Stand-in for the maker's GUI toolkit: an icon, the region px,py,width,height of a picture.
package net.braritor.mobile.gui;

import net.braritor.mobile.gui.components.Component;

public abstract class Icon {

	protected int px;
	protected int py;
	protected int width;
	protected int height;

	public int getIconWidth() {
		return width;
	}

	public int getIconHeight() {
		return height;
	}

	public abstract void paintIcon(Component c, Graphics2D g, int x, int y);
}
