package app.updater;

/** The current map and zone, and the map flags the server sent at login. */
public final class Config {
	/**
	 * -1 means no map or zone is known yet; release puts both back to it.
	 */
	public static int mapId = -1, zoneId = -1;
	/** The y of the safe row on the territory stage map. */
	public static int groundY = 120;
	public static boolean locked;
	/**
	 * Indexed by map id; a map of 200 or more, or with no entry, has no flags.
	 */
	static String[] mapFlags = new String[200];

	static {
		Static.regClass(41);
		cinitclone();
	}

	public static void cinitclone() {
		release();
	}

	public static void clears() {
		release();
	}

	public static void release() {
		mapId = -1;
		zoneId = -1;
	}

	private static boolean hasFlag(int map, char flag) {
		// Out-of-range or unset maps answer false rather than throwing.
		return map >= 0 && map < mapFlags.length && mapFlags[map] != null && mapFlags[map].indexOf(flag) >= 0;
	}

	/** True where any zone of the map will do. */
	public static boolean isAnyZone(int map) {
		return hasFlag(map, 'o');
	}

	public static boolean isTownMap(int map) {
		return hasFlag(map, 's');
	}

	/** True for an instance (event) map. */
	public static boolean isHomeMap(int map) {
		return hasFlag(map, 'i');
	}
}
