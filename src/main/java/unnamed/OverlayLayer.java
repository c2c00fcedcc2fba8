package unnamed;

import java.util.Vector;

/** Something drawn over the map, such as a chat bubble; the canvas updates and draws every live one. */
public abstract class OverlayLayer {
	public static Vector overlays = new Vector();
	/** The overlays to draw this frame, refreshed on every update. */
	public static Vector drawList = new Vector();

	public abstract void update();

	public abstract void draw(Graphics g);

	/** One display tick: updates every overlay, then lists the ones still live for drawing. */
	public static void updateAll() {
		Vector live = new Vector();
		// Updates run over a copy, so an overlay may add or remove overlays while it updates.
		for (int i = 0; i < overlays.size(); i++) live.addElement(overlays.elementAt(i));
		for (int i = 0; i < live.size(); i++) ((OverlayLayer) live.elementAt(i)).update();
		// A new list instead of clearing the old one, so a draw still walking the old list is not
		// disturbed.
		drawList = new Vector();
		for (int i = 0; i < overlays.size(); i++) drawList.addElement(overlays.elementAt(i));
	}

	public static void drawAll(Graphics g) {
		Vector list = drawList;
		for (int i = 0; i < list.size(); i++) ((OverlayLayer) list.elementAt(i)).draw(g);
	}
}
