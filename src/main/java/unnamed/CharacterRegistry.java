package unnamed;

import java.util.Vector;

/** The characters, NPCs and monsters of the current map and zone, the party, and the level tables. */
public final class CharacterRegistry {
	/**
	 * Single zero entries until the tables are filled; any index past 0 fails until then.
	 */
	public static int[] maxHpByLevel = new int[1], expTable = new int[1];
	/** Other players and NPCs of the current map and zone. */
	public static Vector characters = new Vector();
	/** Live monsters (MonsterInfo) of the current map and zone. */
	public static Vector monsters = new Vector();
	/** The party (MapEntry); the first is the leader. */
	public static Vector entries = new Vector();
	public static Object[] partySkillQueue = new Object[256];
	public static int questCount;
	public static Character selected;

	public static Character findById(int id) {
		// Characters are searched before monsters, so when both share an id the character is
		// returned.
		Vector[] lists = {characters, monsters};
		for (int l = 0; l < lists.length; l++) {
			for (int i = 0; i < lists[l].size(); i++) {
				Character c = (Character) lists[l].elementAt(i);
				if (c.ownId == id) return c;
			}
		}
		return null;
	}

	public static void select(int id) {
		// selected becomes null when no character or monster here has the id.
		selected = findById(id);
	}

	/** Asks NPC id for its menu a and option b. */
	public static void act(int id, int a, int b) {
		ActionSender.instance().sendAction(id, a, b);
	}

	/** Points every party entry at its character on this map, if it is here. */
	static void link() {
		for (int i = 0; i < entries.size(); i++) {
			MapEntry e = (MapEntry) entries.elementAt(i);
			// The own player is matched by id first; an entry not found gets null, which undoes an
			// earlier link.
			e.character = e.id == Character.current().ownId ? Character.current() : findById(e.id);
		}
	}
}
