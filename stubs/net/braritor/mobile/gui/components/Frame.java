// Stand-in for the maker's GUI toolkit: a window that may be maximised to the whole desktop.
package net.braritor.mobile.gui.components;

public class Frame extends Window {

	private boolean maximum;

	public boolean isMaximum() {
		return maximum;
	}

	public void setMaximum(boolean maximum) {
		this.maximum = maximum;
		if (maximum) {
			setBounds(0, 0, getDesktopPane().getWidth(), getDesktopPane().getHeight());
		}
	}
}
