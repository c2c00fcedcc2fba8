/*
 * Keeps the single shared game canvas reference, which clears() drops back to null.
 */
package unnamed;

import javax.microedition.lcdui.Canvas;

/** Holds the game canvas. */
public final class CanvasHolder {
	public static Canvas canvas;

	static {
		Static.regClass(49);
	}

	public static void cinitclone() {
	}

	public static void clears() {
		canvas = null;
	}
}
