package app.sync;

/** The current map and zone, and the map flags the server sent at login. */
public final class Constants {
	public static int currentMapId = -1, currentZoneId = -1;
	/** The y of the safe row on the territory stage map. */
	public static int exitY = 120;
	public static boolean waiting;
	/**
	 * Flag letters per map id. Ids outside 0 to 199 have none.
	 */
	static String[] mapFlags = new String[200];

	static {
		Static.regClass(41);
		cinitclone();
	}

	public static void cinitclone() {
		resetWaits();
	}

	public static void clears() {
		resetWaits();
	}

	public static void resetWaits() {
		// -1 marks the map and zone as unknown until a map line sets them.
		currentMapId = -1;
		currentZoneId = -1;
	}

	private static boolean hasFlag(int map, char flag) {
		// Negative, out-of-range or unflagged ids give false.
		return map >= 0 && map < mapFlags.length && mapFlags[map] != null && mapFlags[map].indexOf(flag) >= 0;
	}

	/** True where any zone of the map will do. */
	public static boolean isOpenMap(int map) {
		return hasFlag(map, 'o');
	}

	public static boolean isReturnMap(int map) {
		return hasFlag(map, 'h');
	}

	/** True for an instance (event) map. */
	public static boolean isInstanceMap(int map) {
		return hasFlag(map, 'i');
	}
}
