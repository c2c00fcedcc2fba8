package app.updater;

import java.util.Vector;

/** Something drawn over the map, such as a chat bubble; the canvas updates and draws every live one. */
public abstract class Popup {
	public static Vector popups = new Vector();
	/** The popups drawn this frame, refreshed on every update. */
	public static Vector drawQueue = new Vector();

	static {
		Static.regClass(9);
	}

	public static void cinitclone() {
	}

	public static void clears() {
	}

	public abstract void update();

	public abstract void draw(Painter g);

	/** One display tick: updates every popup, then lists the ones still live for drawing. */
	public static void updateAll() {
		Vector live = new Vector();
		// Updates run over a copy so a popup may add or remove popups while updating.
		for (int i = 0; i < popups.size(); i++) live.addElement(popups.elementAt(i));
		for (int i = 0; i < live.size(); i++) ((Popup) live.elementAt(i)).update();
		// A new vector, not a cleared one. drawAll keeps its reference to the previous list, so
		// that list never changes mid-draw.
		drawQueue = new Vector();
		for (int i = 0; i < popups.size(); i++) drawQueue.addElement(popups.elementAt(i));
	}

	public static void drawAll(Painter g) {
		Vector list = drawQueue;
		for (int i = 0; i < list.size(); i++) ((Popup) list.elementAt(i)).draw(g);
	}
}
