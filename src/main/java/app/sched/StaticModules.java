/*
 * Each class here is a final, package-private holder whose cinitclone and clears have empty
 * bodies, so either may be called any number of times, in any order, with no effect. None of them
 * declares a static block, so loading them calls nothing, unlike the public classes of this
 * package that pass an id to Static.regClass as they load. Both methods are package-private, so
 * only code in app.sched can reach them.
 */
package app.sched;

/* Classes that only Static names: each has its static set-up and clearing and no state of its own. */

final class TextRenderer {
	/**
	 * No state to build: the body is empty.
	 */
	static void cinitclone() {
	}

	static void clears() {
	}
}

/**
 * The same empty pair as TextRenderer, with no fields for clears to reset.
 */
final class ItemData {
	static void cinitclone() {
	}

	static void clears() {
	}
}

final class MonsterData {
	static void cinitclone() {
	}

	static void clears() {
	}
}

final class NpcData {
	static void cinitclone() {
	}

	static void clears() {
	}
}

final class SkillData {
	static void cinitclone() {
	}

	static void clears() {
	}
}

final class EffectData {
	static void cinitclone() {
	}

	static void clears() {
	}
}

final class ChatPanel {
	static void cinitclone() {
	}

	static void clears() {
	}
}

final class PartyData {
	static void cinitclone() {
	}

	static void clears() {
	}
}

final class ResourceLoader {
	static void cinitclone() {
	}

	static void clears() {
	}
}

final class ImageCache {
	static void cinitclone() {
	}

	static void clears() {
	}
}

final class SoundPlayer {
	static void cinitclone() {
	}

	static void clears() {
	}
}

final class InputHandler {
	static void cinitclone() {
	}

	static void clears() {
	}
}

/**
 * Holds no menu state; both calls return at once.
 */
final class MenuScreen {
	static void cinitclone() {
	}

	static void clears() {
	}
}

final class MessageQueue {
	static void cinitclone() {
	}

	static void clears() {
	}
}

final class ServerList {
	static void cinitclone() {
	}

	static void clears() {
	}
}

final class ZoneData {
	static void cinitclone() {
	}

	static void clears() {
	}
}

final class PetData {
	static void cinitclone() {
	}

	static void clears() {
	}
}

final class QuestData {
	static void cinitclone() {
	}

	static void clears() {
	}
}

/**
 * Like the other holders here, it has nothing to set up or clear.
 */
final class ShopData {
	static void cinitclone() {
	}

	static void clears() {
	}
}

final class TradeData {
	static void cinitclone() {
	}

	static void clears() {
	}
}

final class ClanData {
	static void cinitclone() {
	}

	static void clears() {
	}
}

final class FriendList {
	static void cinitclone() {
	}

	static void clears() {
	}
}

final class MailBox {
	static void cinitclone() {
	}

	static void clears() {
	}
}

final class TaskList {
	static void cinitclone() {
	}

	static void clears() {
	}
}

final class BuffData {
	static void cinitclone() {
	}

	static void clears() {
	}
}

final class EquipData {
	static void cinitclone() {
	}

	static void clears() {
	}
}

final class InventoryData {
	static void cinitclone() {
	}

	static void clears() {
	}
}

final class TileMap {
	static void cinitclone() {
	}

	static void clears() {
	}
}

final class WorldObjects {
	static void cinitclone() {
	}

	static void clears() {
	}
}

/**
 * Only the empty pair; the split that app.sync calls on its own TextUtil does not live here.
 */
final class TextUtil {
	static void cinitclone() {
	}

	static void clears() {
	}
}

final class FontData {
	static void cinitclone() {
	}

	static void clears() {
	}
}

final class AnimationData {
	static void cinitclone() {
	}

	static void clears() {
	}
}

final class KeyMap {
	static void cinitclone() {
	}

	static void clears() {
	}
}

final class DrawUtil {
	static void cinitclone() {
	}

	static void clears() {
	}
}

final class MathUtil {
	static void cinitclone() {
	}

	static void clears() {
	}
}

final class StringUtil {
	static void cinitclone() {
	}

	static void clears() {
	}
}

/**
 * The last of the empty holders, with the same no-op pair.
 */
final class TimeUtil {
	static void cinitclone() {
	}

	static void clears() {
	}
}
