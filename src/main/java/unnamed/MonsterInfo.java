package unnamed;

/** A monster template (in templates, by template id) or a live monster of the current map. */
public final class MonsterInfo extends Character {
	public static MonsterInfo[] templates = new MonsterInfo[0];

	public int templateId;
	/** 0 normal, 1 elite, 2 boss. */
	public int kind;

	static MonsterInfo template(int id) {
		// An id out of range or unset gives a blank template that is not stored, never null.
		return id >= 0 && id < templates.length && templates[id] != null ? templates[id] : new MonsterInfo();
	}
}
