package app.sync;

/** A monster template (in templates, by template id) or a live monster of the current map. */
public final class Mob extends PlayerState {
	public static Mob[] templates = new Mob[0];

	public int templateId;
	/** 0 labelFont, 1 elite, 2 boss. */
	public int kind;

	static {
		Static.regClass(36);
	}

	public static void cinitclone() {
	}

	public static void clears() {
		templates = new Mob[0];
	}

	static Mob template(int id) {
		// An out-of-range or empty id gives a fresh default Mob, which is not stored.
		return id >= 0 && id < templates.length && templates[id] != null ? templates[id] : new Mob();
	}
}
