// Stand-in for the maker's GUI toolkit: drawing on a lcdui Graphics.
package net.braritor.mobile.gui;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

public class Graphics2D {

	private final Graphics g;

	public Graphics2D(Graphics g) {
		this.g = g;
	}

	public void drawRegion(Image image, int srcX, int srcY, int w, int h, int x, int y) {
		g.drawRegion(image, srcX, srcY, w, h, Sprite.TRANS_NONE, x, y, Graphics.TOP | Graphics.LEFT);
	}
}
