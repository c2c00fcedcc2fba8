package app.game;

/** A monster template (in entries, by template id) or a live monster of the current map. */
public final class TaskNames extends Player {
	public static TaskNames[] entries = new TaskNames[0];

	public int templateId;
	/** 0 normal, 1 elite, 2 boss. */
	public int kind;

	static {
		Static.regClass(36);
	}

	public static void cinitclone() {
	}

	public static void clears() {
		entries = new TaskNames[0];
	}

	static TaskNames template(int id) {
		return id >= 0 && id < entries.length && entries[id] != null ? entries[id] : new TaskNames();
	}
}
