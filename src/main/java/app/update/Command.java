package app.update;

import java.util.Vector;

/**
 * A command offered in the game menu under its label: choosing it calls its handler with its event id. A command whose
 * handler fails is withdrawn.
 */
public final class Command {
	/** The commands the menu offers now. */
	public static Vector offered = new Vector();

	public final String label;
	private final Listener handler;
	private final int id;
	private final Object arg;

	public Command(String label, Listener handler, int id, String arg) {
		this.label = label;
		this.handler = handler;
		this.id = id;
		this.arg = arg;
		// Every construction adds one more entry to the menu, even for an equal label.
		offered.addElement(this);
	}

	/** Runs the command. */
	public final void fire() {
		try {
			handler.onEvent(id, arg);
		} catch (RuntimeException failed) {
			offered.removeElement(this);
		}
	}
}
