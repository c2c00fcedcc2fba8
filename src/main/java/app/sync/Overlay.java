package app.sync;

import java.util.Vector;

/** Something drawn over the map, such as a chat bubble; the canvas updates and draws every live one. */
public abstract class Overlay {
	public static Vector entries = new Vector();
	/** The overlays drawn this frame, refreshed on every update. */
	public static Vector foreground = new Vector();

	public abstract void update();

	public abstract void paint(Painter g);

	/** One display tick: updates every overlay, then lists the ones still live for drawing. */
	public static void updateAll() {
		Vector live = new Vector();
		// Updates run over a copy, so an overlay can add to or remove from entries during its
		// update without others being skipped.
		for (int i = 0; i < entries.size(); i++) live.addElement(entries.elementAt(i));
		for (int i = 0; i < live.size(); i++) ((Overlay) live.elementAt(i)).update();
		// The list is rebuilt after the updates, so it holds only what is still in entries.
		foreground = new Vector();
		for (int i = 0; i < entries.size(); i++) foreground.addElement(entries.elementAt(i));
	}

	public static void drawAll(Painter g) {
		// A local reference keeps the draw on one list even if updateAll swaps foreground
		// meanwhile.
		Vector list = foreground;
		for (int i = 0; i < list.size(); i++) ((Overlay) list.elementAt(i)).paint(g);
	}
}
