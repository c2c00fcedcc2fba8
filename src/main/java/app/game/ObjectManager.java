package app.game;

import java.util.Vector;

/** The characters, NPCs and monsters of the current map and zone, the party, and the level and skill tables. */
public final class ObjectManager {
	/**
	 * One entry each until level templates grow them.
	 */
	public static int[] hpByLevel = new int[1], expTable = new int[1];
	public static String[] skillNames = new String[256];
	/** Other players and NPCs of the current map and zone. */
	public static Vector characters = new Vector();
	/** Live monsters (TaskNames) of the current map and zone. */
	public static Vector monsters = new Vector();
	/** The party (NearbyEntry); the first is the leader. */
	public static Vector members = new Vector();
	public static int dialogStep;
	public static Player selected;

	static {
		Static.regClass(29);
	}

	public static void cinitclone() {
	}

	public static void clears() {
		characters = new Vector();
		monsters = new Vector();
		members = new Vector();
	}

	/** The character or monster of that id on the current map, or null. */
	public static Player findNpc(int id) {
		// Characters are searched first, so an id found in both lists resolves to the character.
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
		// null when no one has the id.
		selected = findNpc(id);
	}

	/** Asks NPC npc for its menu and option. */
	public static void talkTo(int npc, int menu, int option) {
		ActionDispatcher.get().selectMenu(npc, menu, option);
	}

	/** Points every party entry at its character on this map, if it is here. */
	static void link() {
		for (int i = 0; i < members.size(); i++) {
			NearbyEntry e = (NearbyEntry) members.elementAt(i);
			// Must run again after every change to the lists or the party, as the line handler
			// does.
			e.player = e.id == Player.local().id ? Player.local() : findNpc(e.id);
		}
	}
}
