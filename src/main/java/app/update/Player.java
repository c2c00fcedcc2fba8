package app.update;

import java.util.Vector;

/**
 * A character on the current map: the own player, another player, an NPC or (as Monster) a monster. The static
 * part is the own player's: its settings, inventory and quest.
 */
public class Player {
	public static boolean autoMode, preferWeak, preferNear, fastMode, safeMode, resumeAfterEvent, eventEnabled,
			dungeonEnabled, idleEnabled;
	public static int buffHpPercent;
	/** Inventory slots: item id and count per slot. */
	public static int[] itemIds, itemCounts;
	public static Job quest;
	private static Player self;

	public int id;
	public String name;
	public int posX, posY, height = 30, pendingMoves, level, exp, hp, maxHp;
	public long lastActionTime;
	public SpeechBubble bubble;
	public Profession profession = new Profession();
	public Vector skills = new Vector();

	static {
		Static.regClass(24);
		cinitclone();
	}

	public static final class Profession {
		public int id;
	}

	public static void cinitclone() {
		self = new Player();
		// There are 20 inventory slots. An item line must name a slot below 20.
		itemIds = new int[20];
		itemCounts = new int[20];
		quest = null;
	}

	public static void clears() {
		// After clears, me() returns null until cinitclone runs again.
		self = null;
		quest = null;
	}

	/** The own player. */
	public static Player me() {
		return self;
	}

	/** Walks the own player to x,y: the walk stays pending until the server confirms the position. */
	public static void moveTo(int x, int y) {
		// pendingMoves is the step distance. For example, from 2,3 to 5,1 it is 3 + 2 = 5. Only a
		// pos or map line for the own player brings it back to 0.
		self.pendingMoves = Math.abs(x - self.posX) + Math.abs(y - self.posY);
		Net.get().move(x, y);
	}

	public static boolean hasItem(int itemId) {
		return itemSlot(itemId) >= 0;
	}

	/** The inventory slot holding itemId, or -1. */
	public static int itemSlot(int itemId) {
		for (int i = 0; i < itemIds.length; i++) {
			// A slot with count 0 never matches, even when the id is the same.
			if (itemCounts[i] > 0 && itemIds[i] == itemId) return i;
		}
		return -1;
	}

	public static Job findJob(int questId) {
		return quest;
	}

	/** Performs action or skill skillId as this character. */
	public final void doAction(int skillId) {
		// The action goes out with target -1.
		Net.get().useSkill(skillId, -1);
	}

	/** Plays a skill's effect on this character; the client holds no effect art, so nothing is shown. */
	public final void playEffect(Object effect, int frame) {
	}
}
