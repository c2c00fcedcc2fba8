package app.sched;

import java.util.Vector;

/**
 * A character on the current map: the current player, another player, an NPC or (as RoleTable) a monster. The static
 * part is the current player's: its settings, inventory and quest.
 */
public class Player {
	public static boolean inCombat, autoSkillA, autoSkillB, autoHp, autoMp, autoFight, autoQuest,
			autoTrain, autoBoss;
	public static int healPercent;
	/** Inventory slots: item id and count per slot. */
	public static int[] itemIds, itemCounts;
	public static Job quest;
	private static Player current;

	public int playerId;
	public String name;
	public int x, y, headHeight = 30, pathLeft, level, exp, hp, maxHp;
	public long lastActionTime;
	public FloatingText floatingText;
	public Job job = new Job();
	public Vector skills = new Vector();

	static {
		Static.regClass(24);
		cinitclone();
	}

	public static void cinitclone() {
		current = new Player();
		// Twenty slots. itemIds and itemCounts share an index, and a slot with count 0 is empty.
		itemIds = new int[20];
		itemCounts = new int[20];
		quest = null;
	}

	public static void clears() {
		// After this, current() returns null until cinitclone runs again.
		current = null;
		quest = null;
	}

	/** The current player. */
	public static Player current() {
		return current;
	}

	/** Walks the current player to x,y: the walk stays pending until the server confirms the position. */
	public static void moveTo(int x, int y) {
		// pathLeft is the grid distance still to walk: from 10,10 to 13,14 it is 3 + 4 = 7.
		current.pathLeft = Math.abs(x - current.x) + Math.abs(y - current.y);
		GameClient.get().move(x, y);
	}

	public static boolean hasItem(int itemId) {
		return findSlot(itemId) >= 0;
	}

	/** The inventory slot holding itemId, or -1. */
	public static int findSlot(int itemId) {
		for (int i = 0; i < itemIds.length; i++) {
			// Slots with count 0 are skipped even if they still hold the id. The lowest matching
			// slot wins.
			if (itemCounts[i] > 0 && itemIds[i] == itemId) return i;
		}
		return -1;
	}

	public static Job getJob(int questId) {
		return quest;
	}

	public final void perform(int skillId) {
		GameClient.get().useSkill(skillId, -1);
	}

	/** Starts the cool-down of the skill skillId now. */
	public final void startCooldown(int skillId, int frame) {
		// Every learned entry with that id restarts its cool-down.
		for (int i = 0; i < skills.size(); i++) {
			Quest q = (Quest) skills.elementAt(i);
			if (q.info.id == skillId) q.lastUsed = System.currentTimeMillis();
		}
	}
}
