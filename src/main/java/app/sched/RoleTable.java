package app.sched;

/** A monster template (in roles, by template id) or a live monster of the current map. */
public final class RoleTable extends Player {
	public static RoleTable[] roles = new RoleTable[0];

	public int templateId;
	/** 0 normal, 1 elite, 2 boss. */
	public int kind;

	static {
		Static.regClass(36);
	}

	public static void cinitclone() {
	}

	public static void clears() {
		roles = new RoleTable[0];
	}

	static RoleTable template(int id) {
		// Out-of-range or unset ids give a blank template of kind 0 rather than null.
		return id >= 0 && id < roles.length && roles[id] != null ? roles[id] : new RoleTable();
	}
}
