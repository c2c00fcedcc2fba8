/*
 * Keeps the current game canvas in one static field, and clears resets it to null.
 */
package app.update;

import javax.microedition.lcdui.Canvas;

/** Holds the game canvas. */
public final class GameScreen {
	public static Canvas instance;

	static {
		Static.regClass(49);
	}

	public static void cinitclone() {
	}

	public static void clears() {
		instance = null;
	}
}
