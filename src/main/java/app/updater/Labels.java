package app.updater;

/** A monster template (in all, by template id) or a live monster of the current map. */
public final class Labels extends Player {
	public static Labels[] all = new Labels[0];

	public int templateId;
	/** 0 normal, 1 elite, 2 boss. */
	public int kind;

	static {
		Static.regClass(36);
	}

	public static void cinitclone() {
	}

	public static void clears() {
		all = new Labels[0];
	}

	static Labels template(int id) {
		// An id outside the table, or with no entry, gets a blank new Labels, never null.
		return id >= 0 && id < all.length && all[id] != null ? all[id] : new Labels();
	}
}
