package app.sched;

import java.util.Vector;

/** Something drawn over the map, such as a chat bubble; the canvas updates and draws every live one. */
public abstract class OverlayBase {
	public static Vector active = new Vector();
	/** The active drawn this frame, refreshed on every update. */
	public static Vector expired = new Vector();

	public abstract void update();

	public abstract void draw(Surface g);

	/** One display tick: updates every overlay, then lists the ones still live for drawing. */
	public static void updateAll() {
		// Updates run over a copy, so an overlay may add itself to or remove itself from active
		// during its update.
		Vector live = new Vector();
		for (int i = 0; i < active.size(); i++) live.addElement(active.elementAt(i));
		for (int i = 0; i < live.size(); i++) ((OverlayBase) live.elementAt(i)).update();
		// Taken after the updates, so overlays removed during them are not drawn. drawAll reads
		// only this list.
		expired = new Vector();
		for (int i = 0; i < active.size(); i++) expired.addElement(active.elementAt(i));
	}

	public static void drawAll(Surface g) {
		Vector list = expired;
		for (int i = 0; i < list.size(); i++) ((OverlayBase) list.elementAt(i)).draw(g);
	}
}
