package unnamed;

import java.util.Vector;

/**
 * A character on the current map: the own player, another player, an NPC or (as MonsterInfo) a monster. The
 * static part is the own player's: its settings, inventory and quest.
 */
public class Character {
	public static boolean autoOn, huntElites, huntBosses, buffA, buffB, autoFight, questActive, grindMode, canPatrol;
	public static int skillRatio;
	/** Inventory slots: item id and count per slot. */
	public static int[] itemIds, itemCounts;
	public static Quest quest;
	private static Character player;

	public int ownId;
	public String name;
	/**
	 * height starts at 30; pathLength holds the Manhattan distance of the last walk, not a count
	 * of steps.
	 */
	public int posX, posY, height = 30, pathLength, level, exp, currentStat, baseStat, counter;
	public long lastBuffTime;
	public ChatBubble chatBubble;
	public ClassInfo classInfo = new ClassInfo();
	public Vector skillSlots = new Vector();

	static {
		Static.regClass(24);
		cinitclone();
	}

	public static final class ClassInfo {
		public int id;
	}

	/**
	 * Makes a new own player and 20 empty slots; a Character kept from before is no longer what
	 * current() returns.
	 */
	public static void cinitclone() {
		player = new Character();
		itemIds = new int[20];
		itemCounts = new int[20];
		quest = null;
	}

	/**
	 * Leaves itemIds and itemCounts as they are; current() gives null until cinitclone runs again.
	 */
	public static void clears() {
		player = null;
		quest = null;
	}

	/** The own player. */
	public static Character current() {
		return player;
	}

	public static boolean hasItem(int itemId) {
		return findItemIndex(itemId) >= 0;
	}

	/** The inventory slot holding itemId, or -1. */
	public static int findItemIndex(int itemId) {
		for (int i = 0; i < itemIds.length; i++) {
			// A slot with a count of 0 or less is empty even when its id still matches.
			if (itemCounts[i] > 0 && itemIds[i] == itemId) return i;
		}
		return -1;
	}

	/** Walks the own player to x,y: the path stays open until the server confirms the position. */
	public static void walkTo(int x, int y) {
		// From 10,10 to 13,6 this gives 3 + 4 = 7. posX and posY are left as they are here.
		player.pathLength = Math.abs(x - player.posX) + Math.abs(y - player.posY);
		ActionSender.instance().move(x, y);
	}

	/** Puts the own player at x,y at once. */
	public static void teleport(int x, int y) {
		player.posX = x;
		player.posY = y;
		ActionSender.instance().move(x, y);
	}

	/**
	 * which is ignored, since only one quest is held.
	 */
	public static Quest getQuest(int which) {
		return quest;
	}

	public final void useSkill(int skillId) {
		// -1: no target is given.
		ActionSender.instance().useSkill(skillId, -1);
	}

	/** Plays a skill's effect on this character; the client holds no effect art, so nothing is shown. */
	public final void use(Object effect, int frame) {
	}
}
