package app.update;

import java.util.Vector;

/**
 * The current map and zone with the map flags the server sent at login; the characters, NPCs and monsters there;
 * the party; the level table.
 */
public final class World {
	public static int mapId = -1, zoneId = -1;
	/** The y of the ground row on the territory stage map. */
	public static int groundY = 120;
	public static boolean blocked;
	/**
	 * Flags and names are held for map ids 0 to 199 only. Other ids read as no flags and no name.
	 */
	static String[] mapFlags = new String[200], mapNames = new String[200];
	public static int[] expTable = new int[1];
	public static Object[] skillEffects = new Object[256];
	/** Other players and NPCs of the current map and zone. */
	public static Vector characters = new Vector();
	/** Live monsters (Monster) of the current map and zone. */
	public static Vector monsters = new Vector();
	/** The party (PartyMember); the first is the leader. */
	public static Vector party = new Vector();
	public static int eventStep;
	public static Player selected;

	static {
		Static.regClass(41);
		// Runs reset at class load so mapId and zoneId start at -1, meaning no map yet.
		cinitclone();
	}

	public static void cinitclone() {
		reset();
	}

	public static void clears() {
		reset();
		// Fresh Vectors rather than emptied ones, so a reference taken earlier still sees the old
		// entries.
		characters = new Vector();
		monsters = new Vector();
		party = new Vector();
	}

	public static void reset() {
		mapId = -1;
		zoneId = -1;
	}

	public static String getMapName(int map) {
		return map >= 0 && map < mapNames.length ? mapNames[map] : null;
	}

	private static boolean hasFlag(int map, char flag) {
		// A map has a flag when its flag string contains that letter anywhere. A null string or an
		// out-of-range id has none.
		return map >= 0 && map < mapFlags.length && mapFlags[map] != null && mapFlags[map].indexOf(flag) >= 0;
	}

	/** True where any zone of the map will do. */
	public static boolean isOpenMap(int map) {
		return hasFlag(map, 'o');
	}

	public static boolean isTown(int map) {
		return hasFlag(map, 's');
	}

	/** True for an instance (event) map. */
	public static boolean isSafeZone(int map) {
		return hasFlag(map, 'i');
	}

	/** The character or monster of that id on the current map, or null. */
	public static Player findNpc(int id) {
		// Characters are searched before monsters, so if an id is in both lists the character
		// wins.
		Vector[] lists = {characters, monsters};
		for (int l = 0; l < lists.length; l++) {
			for (int i = 0; i < lists[l].size(); i++) {
				Player p = (Player) lists[l].elementAt(i);
				if (p.id == id) return p;
			}
		}
		return null;
	}

	public static void selectNpc(int id) {
		selected = findNpc(id);
	}

	/** Asks NPC npc for its menu and option. */
	public static void request(int npc, int menu, int option) {
		Net.get().menuSelect(npc, menu, option);
	}

	/** Points every party entry at its character on this map, if it is here. */
	static void link() {
		for (int i = 0; i < party.size(); i++) {
			PartyMember e = (PartyMember) party.elementAt(i);
			// The own player is matched by id first, because it is in neither list. Members not on
			// this map get a null actor.
			e.actor = e.id == Player.me().id ? Player.me() : findNpc(e.id);
		}
	}
}
