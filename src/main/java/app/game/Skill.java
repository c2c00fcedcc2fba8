package app.game;

/** A skill the local player has learned. */
public final class Skill {
	public Info info = new Info();
	public long lastUsed;
	public boolean used;

	public static final class Info {
		public int id, type, coolDown;
	}

	public final boolean isCoolingDown() {
		return System.currentTimeMillis() - lastUsed < info.coolDown;
	}
}
