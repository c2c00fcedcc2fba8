package app.updater;

import java.util.Vector;

/** The characters, NPCs and monsters of the current map and zone, the party, and the level and skill tables. */
public final class World {
	public static int[] maxHpTable = new int[1], expTable = new int[1];
	public static String[] questNames = new String[256];
	/** Other players and NPCs of the current map and zone. */
	public static Vector characters = new Vector();
	/** Live monsters (Labels) of the current map and zone. */
	public static Vector monsters = new Vector();
	/** The party (Member); the first is the leader. */
	public static Vector partyMembers = new Vector();
	public static int menuIndex;
	public static Player selected;

	static {
		Static.regClass(29);
	}

	public static void cinitclone() {
	}

	public static void clears() {
		characters = new Vector();
		monsters = new Vector();
		partyMembers = new Vector();
	}

	/** The character or monster of that id on the current map, or null. */
	public static Player findCharacter(int id) {
		// Other characters are searched before monsters; if both share an id, the character wins.
		Vector[] lists = {characters, monsters};
		for (int l = 0; l < lists.length; l++) {
			for (int i = 0; i < lists[l].size(); i++) {
				Player p = (Player) lists[l].elementAt(i);
				if (p.id == id) return p;
			}
		}
		return null;
	}

	public static void selectMenu(int id) {
		// null when no character or monster has that id.
		selected = findCharacter(id);
	}

	/** Asks NPC npc for its menu and option. */
	public static void selectMenu(int npc, int menu, int option) {
		ActionSender.get().confirmMenu(npc, menu, option);
	}

	/** Points every party entry at its character on this map, if it is here. */
	static void link() {
		for (int i = 0; i < partyMembers.size(); i++) {
			Member e = (Member) partyMembers.elementAt(i);
			// The own player is matched against self rather than looked up in the map lists.
			e.player = e.id == Player.self().id ? Player.self() : findCharacter(e.id);
		}
	}
}
