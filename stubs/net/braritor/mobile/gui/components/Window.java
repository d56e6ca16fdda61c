// Stand-in for the maker's GUI toolkit: a window on the desktop, its components in rows.
package net.braritor.mobile.gui.components;

import java.util.Vector;

import net.braritor.mobile.gui.DesktopPane;
import net.braritor.mobile.gui.Graphics2D;

public class Window extends Component {

	private final Vector components = new Vector();

	public void add(Component c) {
		c.window = this;
		components.addElement(c);
	}

	public void open() {
		getDesktopPane().add(this);
	}

	public DesktopPane getDesktopPane() {
		return DesktopPane.getDesktopPane();
	}

	public void pack() {
		width = 0;
		height = 0;
		for (int c = 0; c < components.size(); c++) {
			Component component = (Component)components.elementAt(c);
			width = Math.max(width, component.getPreferredWidth());
			height += component.getPreferredHeight();
		}
		revalidate();
	}

	public void setLocationRelativeTo(Component c) {
		x = (getDesktopPane().getWidth() - width) / 2;
		y = (getDesktopPane().getHeight() - height) / 2;
	}

	public void makeVisible() {
		x = Math.max(0, Math.min(x, getDesktopPane().getWidth() - width));
		y = Math.max(0, Math.min(y, getDesktopPane().getHeight() - height));
	}

	public void revalidate() {
		int top = 0;
		for (int c = 0; c < components.size(); c++) {
			Component component = (Component)components.elementAt(c);
			component.setBounds(0, top, width, component.getPreferredHeight());
			top += component.height;
		}
	}

	public void repaint() {
		getDesktopPane().repaint();
	}

	public void paint(Graphics2D g, int x, int y) {
		for (int c = 0; c < components.size(); c++) {
			Component component = (Component)components.elementAt(c);
			component.paint(g, x + component.x, y + component.y);
		}
	}
}
