package app.sched;

import java.util.Vector;

/** The characters, NPCs and monsters of the current map and zone, the party, and the level and skill tables. */
public final class GameState {
	public static int[] expTable = new int[1], skillIds = new int[256];
	/** Other players and NPCs of the current map and zone. */
	public static Vector characters = new Vector();
	/** Live monsters (RoleTable) of the current map and zone. */
	public static Vector monsters = new Vector();
	/** The party (PartyMember); the first is the leader. */
	public static Vector partyMembers = new Vector();
	public static int attempts;

	static {
		Static.regClass(29);
	}

	public static void cinitclone() {
	}

	/**
	 * The lists are replaced rather than emptied, so a loop still holding an old list is not
	 * disturbed.
	 */
	public static void clears() {
		characters = new Vector();
		monsters = new Vector();
		partyMembers = new Vector();
	}

	/** The character or monster of that id on the current map, or null. */
	public static Player findPlayer(int id) {
		// Other characters are searched before monsters; the first entry with the id wins.
		Vector[] lists = {characters, monsters};
		for (int l = 0; l < lists.length; l++) {
			for (int i = 0; i < lists[l].size(); i++) {
				Player p = (Player) lists[l].elementAt(i);
				if (p.playerId == id) return p;
			}
		}
		return null;
	}

	/** Uses one of item id, if held. */
	public static void consumeItem(int id) {
		// Does nothing when no slot holds the item with a count above 0.
		if (Player.findSlot(id) >= 0) GameClient.get().useItem(Player.findSlot(id));
	}

	/** Asks NPC npc for its menu and option. */
	public static void npcAction(int npc, int menu, int option) {
		GameClient.get().castSkill(npc, menu, option);
	}

	/** Points every party entry at its character on this map, if it is here. */
	static void link() {
		// Entries whose character is not here get null. Call again whenever the character or
		// monster lists change.
		for (int i = 0; i < partyMembers.size(); i++) {
			PartyMember e = (PartyMember) partyMembers.elementAt(i);
			e.player = e.id == Player.current().playerId ? Player.current() : findPlayer(e.id);
		}
	}
}
