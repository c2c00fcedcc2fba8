package app.sched;

/** The current map and zone, and the map flags the server sent at login. */
public final class MapInfo {
	public static int currentMapId = -1, currentZoneId = -1;
	/** The y of the safe row on the territory stage map. */
	public static int defaultY = 120;
	public static boolean mapLocked;
	/**
	 * Flag letters per map id, indexed 0 to 199. Ids outside that range never have a flag.
	 */
	static String[] mapFlags = new String[200];

	static {
		Static.regClass(41);
		cinitclone();
	}

	public static void cinitclone() {
		refresh();
	}

	public static void clears() {
		refresh();
	}

	public static void refresh() {
		// -1 marks the map and zone as not known.
		currentMapId = -1;
		currentZoneId = -1;
	}

	private static boolean hasFlag(int map, char flag) {
		return map >= 0 && map < mapFlags.length && mapFlags[map] != null && mapFlags[map].indexOf(flag) >= 0;
	}

	/** True where any zone of the map will do. */
	public static boolean lookup(int map) {
		return hasFlag(map, 'o');
	}

	public static boolean isHomeMap(int map) {
		return hasFlag(map, 'h');
	}

	public static boolean isRestMap(int map) {
		return hasFlag(map, 's');
	}
}
