package unnamed;

/** The current map and zone, and the map flags the server sent at login. */
public final class Constants {
	/**
	 * -1 means no map or zone yet.
	 */
	public static int currentMapId = -1, currentZoneId = -1;
	/** The y of the territory gate line on map 90. */
	public static int defaultY = 120;
	public static boolean resetRequested;
	static String[] mapFlags = new String[200];

	static {
		Static.regClass(41);
		cinitclone();
	}

	public static void cinitclone() {
		reset();
	}

	public static void clears() {
		reset();
	}

	/**
	 * Clears only the map and zone; mapFlags, defaultY and resetRequested keep their values.
	 */
	public static void reset() {
		currentMapId = -1;
		currentZoneId = -1;
	}

	private static boolean hasFlag(int map, char flag) {
		// A map id outside 0..199, or one with no flags, never matches.
		return map >= 0 && map < mapFlags.length && mapFlags[map] != null && mapFlags[map].indexOf(flag) >= 0;
	}

	/** True where any zone of the map will do. */
	public static boolean ignoresZone(int map) {
		return hasFlag(map, 'o');
	}

	public static boolean isSafeMap(int map) {
		return hasFlag(map, 's');
	}

	public static boolean isHuntMap(int map) {
		return hasFlag(map, 'h');
	}
}
