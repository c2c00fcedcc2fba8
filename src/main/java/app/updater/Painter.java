package app.updater;

/** The drawing context handed to popups: draws through the MIDP graphics of the frame. */
public final class Painter {
	/**
	 * Package-visible so TextUtil can set the font and draw text through it.
	 */
	final javax.microedition.lcdui.Graphics g;

	public Painter(javax.microedition.lcdui.Graphics g) {
		this.g = g;
	}

	public final void setColor(int rgb) {
		g.setColor(rgb);
	}

	public final void fillRoundRect(int x, int y, int w, int h, int aw, int ah) {
		g.fillRoundRect(x, y, w, h, aw, ah);
	}

	public final void drawRoundRect(int x, int y, int w, int h, int aw, int ah) {
		g.drawRoundRect(x, y, w, h, aw, ah);
	}
}
