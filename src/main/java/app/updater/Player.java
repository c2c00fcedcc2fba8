package app.updater;

import java.util.Vector;

/**
 * A character on the current map: the own player, another player, an NPC or (as Labels) a monster. The static
 * part is the own player's: its settings, inventory and quest.
 */
public class Player {
	public static boolean autoReturn, useAoe, useBuff, rankEnabled, favEnabled, notifyEnabled, campEnabled,
			dungeonEnabled, eventEnabled;
	public static int healPercent;
	/** Inventory slots: item id and count per slot. */
	public static int[] itemIds, itemCounts;
	public static Camp quest;
	private static Player self;

	public int id;
	public String name;
	public int posX, posY, height = 30, busyTicks, level, exp, hp, maxHp;
	public long lastSkillUseTime;
	public ChatBubble bubble;
	public Status status = new Status();
	public Vector quests = new Vector();

	static {
		Static.regClass(24);
		cinitclone();
	}

	public static final class Status {
		public int type;
	}

	public static void cinitclone() {
		self = new Player();
		// Twenty slots; itemIds and itemCounts share indexes.
		itemIds = new int[20];
		itemCounts = new int[20];
		quest = null;
	}

	public static void clears() {
		// self stays null after clears until cinitclone runs again, and self() returns null
		// meanwhile.
		self = null;
		quest = null;
	}

	/** The own player. */
	public static Player self() {
		return self;
	}

	/** Walks the own player to x,y: the walk stays pending until the server confirms the position. */
	public static void moveTo(int x, int y) {
		// The walk's length as Manhattan distance: from 10,10 to 40,50 gives 30+40 = 70.
		self.busyTicks = Math.abs(x - self.posX) + Math.abs(y - self.posY);
		ActionSender.get().move(x, y);
	}

	public static boolean hasItem(int itemId) {
		return indexOfItem(itemId) >= 0;
	}

	/** The inventory slot holding itemId, or -1. */
	public static int indexOfItem(int itemId) {
		for (int i = 0; i < itemIds.length; i++) {
			// A slot with count 0 is empty, whatever id it still holds.
			if (itemCounts[i] > 0 && itemIds[i] == itemId) return i;
		}
		return -1;
	}

	public static Camp findCamp(int questId) {
		return quest;
	}

	public final void useSkill(int skillId) {
		ActionSender.get().useSkill(skillId, -1);
	}

	/** Shows a skill's name over this character. */
	public final void showMessage(String text, int mode) {
		if (text != null) ChatBubble.show(text, this);
	}
}
