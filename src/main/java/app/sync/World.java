package app.sync;

import java.util.Vector;

/** The characters, NPCs and monsters of the current map and zone, the party, and the level and skill tables. */
public final class World {
	public static int[] expTable = new int[1];
	public static Object[] skillEffects = new Object[256];
	/** Other players and NPCs of the current map and zone. */
	public static Vector characters = new Vector();
	/** Live monsters (Mob) of the current map and zone. */
	public static Vector monsters = new Vector();
	/** The party (PartyMember); the first is the leader. */
	public static Vector party = new Vector();
	public static int dialogStep;
	public static PlayerState selected;

	static {
		Static.regClass(29);
	}

	public static void cinitclone() {
	}

	public static void clears() {
		// The lists are replaced, not emptied, so references held elsewhere keep the old contents.
		characters = new Vector();
		monsters = new Vector();
		party = new Vector();
	}

	/** The character or monster of that id on the current map, or null. */
	public static PlayerState findCharacter(int id) {
		// Characters are searched before monsters, and the first id match wins.
		Vector[] lists = {characters, monsters};
		for (int l = 0; l < lists.length; l++) {
			for (int i = 0; i < lists[l].size(); i++) {
				PlayerState p = (PlayerState) lists[l].elementAt(i);
				if (p.id == id) return p;
			}
		}
		return null;
	}

	public static void focus(int id) {
		// Becomes null when the id is not on this map.
		selected = findCharacter(id);
	}

	/** Asks NPC npc for its menu and option. */
	public static void sendAction(int npc, int menu, int option) {
		ChatManager.get().choose(npc, menu, option);
	}

	/** Points every party entry at its character on this map, if it is here. */
	static void link() {
		for (int i = 0; i < party.size(); i++) {
			PartyMember e = (PartyMember) party.elementAt(i);
			// The current player is not in characters, so it is matched by id first.
			e.player = e.id == PlayerState.current().id ? PlayerState.current() : findCharacter(e.id);
		}
	}
}
