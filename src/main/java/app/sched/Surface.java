package app.sched;

/** The drawing surface handed to overlays: draws through the MIDP graphics of the frame. */
public final class Surface {
	final javax.microedition.lcdui.Graphics g;

	public Surface(javax.microedition.lcdui.Graphics g) {
		this.g = g;
	}

	public final void setColor(int rgb) {
		g.setColor(rgb);
	}

	/**
	 * Both methods draw rounded rectangles. aw and ah are the corner arc width and height, and 0
	 * gives square corners.
	 */
	public final void fillRect(int x, int y, int w, int h, int aw, int ah) {
		g.fillRoundRect(x, y, w, h, aw, ah);
	}

	public final void drawRect(int x, int y, int w, int h, int aw, int ah) {
		g.drawRoundRect(x, y, w, h, aw, ah);
	}
}
