package app.updater;

/** A skill the own player has learned. */
public final class Quest {
	public Info info = new Info();
	public long lastUsed;
	public boolean used;

	public static final class Info {
		public int id, kind, coolDown;
	}

	public final boolean isCoolingDown() {
		// coolDown is in milliseconds and is compared with the time since lastUsed.
		return System.currentTimeMillis() - lastUsed < info.coolDown;
	}
}
