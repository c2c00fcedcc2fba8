package unnamed;

/** A skill the own player has learned. */
public final class SkillSlot {
	public Info info = new Info();
	public long lastUsed;
	public boolean queued;

	public static final class Info {
		public int id, category, coolDown;
	}

	public final boolean isCoolingDown() {
		// coolDown is in ms; a slot never used has lastUsed 0 and counts as ready.
		return System.currentTimeMillis() - lastUsed < info.coolDown;
	}
}
