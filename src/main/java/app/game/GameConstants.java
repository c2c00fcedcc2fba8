package app.game;

/** The current map and zone, and the map names and flags the server sent at login. */
public final class GameConstants {
	/**
	 * -1 until the first map line arrives.
	 */
	public static int currentMapId = -1, currentZoneId = -1;
	/** The y of the safe row on the territory stage map. */
	public static int safeY = 120;
	public static boolean locked;
	static String[] mapFlags = new String[200], mapNames = new String[200];

	static {
		Static.regClass(41);
		cinitclone();
	}

	public static void cinitclone() {
		resetState();
	}

	public static void clears() {
		resetState();
	}

	public static void resetState() {
		currentMapId = -1;
		currentZoneId = -1;
	}

	/** The name of the map. */
	public static String lookup(int map) {
		// null outside 0 to 199, or before the map template has arrived.
		return map >= 0 && map < mapNames.length ? mapNames[map] : null;
	}

	private static boolean hasFlag(int map, char flag) {
		// Flags are characters in the map's flag field from its template; a map with no template
		// has none.
		return map >= 0 && map < mapFlags.length && mapFlags[map] != null && mapFlags[map].indexOf(flag) >= 0;
	}

	/** True where any zone of the map will do. */
	public static boolean ignoresZone(int map) {
		return hasFlag(map, 'o');
	}

	public static boolean isHuntMap(int map) {
		return hasFlag(map, 'h');
	}

	/** True for an instance (event) map. */
	public static boolean isEventMap(int map) {
		return hasFlag(map, 'i');
	}
}
