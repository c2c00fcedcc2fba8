package app.update;

/** A monster template (in list, by template id) or a live monster of the current map. */
public final class Monster extends Player {
	/**
	 * The index is the template id. Ids never sent stay null.
	 */
	public static Monster[] list = new Monster[0];

	public int templateId;
	/** 0 textFont, 1 elite, 2 boss. */
	public int kind;

	static {
		Static.regClass(36);
	}

	public static void cinitclone() {
	}

	public static void clears() {
		list = new Monster[0];
	}

	static Monster template(int id) {
		// An out-of-range or unsent id gives a new blank Monster, never null, and it is not
		// stored.
		return id >= 0 && id < list.length && list[id] != null ? list[id] : new Monster();
	}
}
