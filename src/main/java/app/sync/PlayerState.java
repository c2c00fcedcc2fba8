package app.sync;

import java.util.Vector;

/**
 * A character on the current map: the current player, another player, an NPC or (as Mob) a monster. The static
 * part is the current player's: its settings, inventory and quest.
 */
public class PlayerState {
	public static boolean autoTravel, targetBosses, targetElites, modeBit2, modeBit4, resumeAfterCycle, cycleQuestEnabled,
			cycleInstanceEnabled, cycleIdleEnabled;
	public static int healThresholdPercent;
	/** Inventory slots: item id and count per slot. */
	public static int[] itemIds, itemCounts;
	public static Quest quest;
	private static PlayerState current;

	public int id;
	public String name;
	/**
	 * pendingSteps holds the step count walkTo sets: |dx| + |dy|.
	 */
	public int posX, posY, height = 30, pendingSteps, level, exp, hp, maxHp;
	public long lastActionMillis;
	public SpeechBubble speechBubble;
	public Status status = new Status();
	public Vector skills = new Vector();

	static {
		Static.regClass(24);
		cinitclone();
	}

	public static final class Status {
		public int code;
	}

	public static void cinitclone() {
		// After clears() this is null until cinitclone runs again, and current() returns null.
		current = new PlayerState();
		// Twenty slots. Counts start at 0, so every slot reads as empty.
		itemIds = new int[20];
		itemCounts = new int[20];
		quest = null;
	}

	public static void clears() {
		current = null;
		quest = null;
	}

	/** The current player. */
	public static PlayerState current() {
		return current;
	}

	/** Puts the current player at x,y at once. */
	public static void moveTo(int x, int y) {
		// The position changes locally before the server is asked, unlike walkTo.
		current.posX = x;
		current.posY = y;
		ChatManager.get().move(x, y);
	}

	/** Walks the current player to x,y: the walk stays pending until the server confirms the position. */
	public static void walkTo(int x, int y) {
		// For example, from 10,4 to 13,8 this is 3 + 4 = 7 steps.
		current.pendingSteps = Math.abs(x - current.posX) + Math.abs(y - current.posY);
		ChatManager.get().move(x, y);
	}

	public static boolean hasItem(int itemId) {
		return itemIndex(itemId) >= 0;
	}

	/** The inventory slot holding itemId, or -1. */
	public static int itemIndex(int itemId) {
		for (int i = 0; i < itemIds.length; i++) {
			// A slot with count 0 counts as empty even if its id matches.
			if (itemCounts[i] > 0 && itemIds[i] == itemId) return i;
		}
		return -1;
	}

	public static Quest findQuest(int questId) {
		// Only one quest is held. It is returned for any questId.
		return quest;
	}

	/** Performs action or skill skillId as this character. */
	public final void sendAction(int skillId) {
		// The skill is always sent as the current player with target -1, whichever character this
		// is called on.
		ChatManager.get().useSkill(skillId, -1);
	}

	/** Plays a skill's effect on this character; the client holds no effect art, so nothing is shown. */
	public final void playEffect(Object effect, int frame) {
	}
}
