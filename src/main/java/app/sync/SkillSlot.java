package app.sync;

/** A skill the current player has learned. */
public final class SkillSlot {
	public Info skill = new Info();
	public long lastUseTime;
	public boolean used;

	public static final class Info {
		public int id, category, coolDown;
	}

	public final boolean isCoolingDown() {
		// A never-used slot has lastUseTime 0 and so is not cooling down. For example, used at
		// 1000 with coolDown 500, it is still cooling at 1400.
		return System.currentTimeMillis() - lastUseTime < skill.coolDown;
	}
}
