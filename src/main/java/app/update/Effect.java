package app.update;

import java.util.Vector;

/** Something drawn over the map, such as a chat bubble; the canvas updates and draws every live one. */
public abstract class Effect {
	public static Vector effects = new Vector();
	/** The overlays drawn this frame, refreshed on every update. */
	public static Vector topEffects = new Vector();

	public abstract void update();

	public abstract void draw(Painter g);

	/** One display tick: updates every effect, then lists the ones still live for drawing. */
	public static void updateAll() {
		Vector live = new Vector();
		// The update runs over a copy, so an effect may add or remove effects during its update
		// without skipping or repeating one.
		for (int i = 0; i < effects.size(); i++) live.addElement(effects.elementAt(i));
		for (int i = 0; i < live.size(); i++) ((Effect) live.elementAt(i)).update();
		// A new vector replaces topEffects instead of being cleared, so a draw on another thread
		// never sees a half-built list.
		topEffects = new Vector();
		for (int i = 0; i < effects.size(); i++) topEffects.addElement(effects.elementAt(i));
	}

	public static void drawAll(Painter g) {
		Vector list = topEffects;
		for (int i = 0; i < list.size(); i++) ((Effect) list.elementAt(i)).draw(g);
	}
}
