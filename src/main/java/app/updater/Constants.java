package app.updater;

/* A class that only Static names: its static set-up and clearing, and no state of its own. */
public final class Constants {
	static {
		Static.regClass(0);
	}

	/**
	 * There is nothing to reset, so both hooks are empty.
	 */
	public static void cinitclone() {
	}

	public static void clears() {
	}
}
