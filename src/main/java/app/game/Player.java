package app.game;

import java.util.Vector;

/**
 * A character on the current map: the local player, another player, an NPC or (as TaskNames) a monster. The static
 * part is the local player's: its settings, inventory and quest.
 */
public class Player {
	public static boolean autoReturn, huntBoss, huntElite, buffEnabled, potionEnabled, autoResume, questEnabled,
			huntEnabled, eventEnabled;
	public static int healThreshold;
	/** Inventory slots: item id and count per slot. */
	public static int[] itemIds, itemCounts;
	public static QuestProgress quest;
	private static Player local;

	public int id;
	public String name;
	/**
	 * pendingSteps is set by walkTo() and cleared by the server; the shown code only tests it for
	 * zero.
	 */
	public int posX, posY, height = 30, pendingSteps, level, exp, hp, maxHp;
	public long lastSkillUse;
	public ChatBubble chatBubble;
	public Job job = new Job();
	public Vector skills = new Vector();

	static {
		Static.regClass(24);
		cinitclone();
	}

	public static final class Job {
		public int id;
	}

	public static void cinitclone() {
		local = new Player();
		// 20 inventory slots; item lines index into them.
		itemIds = new int[20];
		itemCounts = new int[20];
		quest = null;
	}

	public static void clears() {
		local = null;
		quest = null;
	}

	/** The local player. */
	public static Player local() {
		return local;
	}

	/** Walks the local player to x,y: the walk stays pending until the server confirms the position. */
	public static void walkTo(int x, int y) {
		// The Manhattan distance: from (2,3) to (5,1) gives 5.
		local.pendingSteps = Math.abs(x - local.posX) + Math.abs(y - local.posY);
		ActionDispatcher.get().move(x, y);
	}

	public static boolean hasItem(int itemId) {
		return itemIndex(itemId) >= 0;
	}

	/** The inventory slot holding itemId, or -1. */
	public static int itemIndex(int itemId) {
		for (int i = 0; i < itemIds.length; i++) {
			// A slot with count 0 does not count, even when its id matches.
			if (itemCounts[i] > 0 && itemIds[i] == itemId) return i;
		}
		return -1;
	}

	public static QuestProgress findQuest(int questId) {
		// There is only one quest, so the id is not checked.
		return quest;
	}

	public final void useSkill(int skillId) {
		// -1 sends the skill with no target.
		ActionDispatcher.get().useSkill(skillId, -1);
	}

	/** Shows a skill's name over this character. */
	public final void showSkill(String text, int mode) {
		if (text != null) ChatBubble.show(text, this);
	}
}
