package app.update;

/** A skill the own player has learned. */
public final class Skill {
	public Info template = new Info();
	public long lastUse;
	public boolean used;

	public static final class Info {
		public int id, category, coolDown;
	}

	public final boolean isCoolingDown() {
		// A skill is cooling down while fewer than coolDown ms have passed since lastUse. A
		// coolDown of 0 never is.
		return System.currentTimeMillis() - lastUse < template.coolDown;
	}
}
