package app.sync;

import java.util.Vector;

/**
 * A command offered in the game menu under its label: choosing it calls its handler with its code. A command whose
 * handler fails is withdrawn.
 */
public final class MenuCommand {
	/** The commands the menu offers now. */
	public static Vector offered = new Vector();

	public final String label;
	private final CommandHandler handler;
	private final int code;
	private final Object arg;

	public MenuCommand(String label, CommandHandler handler, int code, String arg) {
		this.label = label;
		this.handler = handler;
		this.code = code;
		this.arg = arg;
		// Every new command puts itself in the menu.
		offered.addElement(this);
	}

	/** Runs the command. */
	public final void fire() {
		try {
			handler.onCommand(code, arg);
		} catch (RuntimeException failed) {
			// Only a RuntimeException withdraws the command. It is removed by identity, so equal
			// labels don't matter.
			offered.removeElement(this);
		}
	}
}
