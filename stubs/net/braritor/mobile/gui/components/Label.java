// Stand-in for the maker's GUI toolkit: a component that shows an icon.
package net.braritor.mobile.gui.components;

import net.braritor.mobile.gui.Graphics2D;
import net.braritor.mobile.gui.Icon;

public class Label extends Component {

	private Icon icon;

	public void setIcon(Icon icon) {
		this.icon = icon;
	}

	public int getPreferredWidth() {
		return icon == null ? 0 : icon.getIconWidth();
	}

	public int getPreferredHeight() {
		return icon == null ? 0 : icon.getIconHeight();
	}

	public void paint(Graphics2D g, int x, int y) {
		if (icon != null) {
			icon.paintIcon(this, g, x, y);
		}
	}
}
