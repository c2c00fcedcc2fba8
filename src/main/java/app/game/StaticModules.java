package app.game;

/* Classes that only Static names: each has its static set-up and clearing and no state of its own. */

final class ClientModule {
	static void cinitclone() {
	}

	static void clears() {
	}
}

final class ViewModule {
	static void cinitclone() {
	}

	static void clears() {
	}
}

final class MenuModule {
	static void cinitclone() {
	}

	static void clears() {
	}
}

final class MapModule {
	static void cinitclone() {
	}

	static void clears() {
	}
}

final class NpcModule {
	static void cinitclone() {
	}

	static void clears() {
	}
}

final class MonsterModule {
	static void cinitclone() {
	}

	static void clears() {
	}
}

final class SkillModule {
	static void cinitclone() {
	}

	static void clears() {
	}
}

final class EffectModule {
	static void cinitclone() {
	}

	static void clears() {
	}
}

final class PartyModule {
	static void cinitclone() {
	}

	static void clears() {
	}
}

final class ClanModule {
	static void cinitclone() {
	}

	static void clears() {
	}
}

final class ShopModule {
	static void cinitclone() {
	}

	static void clears() {
	}
}

final class QuestModule {
	static void cinitclone() {
	}

	static void clears() {
	}
}

final class FriendModule {
	static void cinitclone() {
	}

	static void clears() {
	}
}

final class MessageModule {
	static void cinitclone() {
	}

	static void clears() {
	}
}

final class InventoryModule {
	static void cinitclone() {
	}

	static void clears() {
	}
}

final class EquipModule {
	static void cinitclone() {
	}

	static void clears() {
	}
}

final class BuffModule {
	static void cinitclone() {
	}

	static void clears() {
	}
}

final class PetModule {
	static void cinitclone() {
	}

	static void clears() {
	}
}

final class ZoneModule {
	static void cinitclone() {
	}

	static void clears() {
	}
}

final class TradeModule {
	static void cinitclone() {
	}

	static void clears() {
	}
}

final class ServerModule {
	static void cinitclone() {
	}

	static void clears() {
	}
}

final class CharacterModule {
	static void cinitclone() {
	}

	static void clears() {
	}
}

final class DialogModule {
	static void cinitclone() {
	}

	static void clears() {
	}
}

final class FontModule {
	static void cinitclone() {
	}

	static void clears() {
	}
}

final class ImageModule {
	static void cinitclone() {
	}

	static void clears() {
	}
}

final class SoundModule {
	static void cinitclone() {
	}

	static void clears() {
	}
}

final class TileModule {
	static void cinitclone() {
	}

	static void clears() {
	}
}

final class LayerModule {
	static void cinitclone() {
	}

	static void clears() {
	}
}

final class PathModule {
	static void cinitclone() {
	}

	static void clears() {
	}
}

final class EventModule {
	static void cinitclone() {
	}

	static void clears() {
	}
}

final class TextModule {
	static void cinitclone() {
	}

	static void clears() {
	}
}

final class CacheModule {
	static void cinitclone() {
	}

	static void clears() {
	}
}

final class NetModule {
	static void cinitclone() {
	}

	static void clears() {
	}
}

final class InputModule {
	static void cinitclone() {
	}

	static void clears() {
	}
}

final class ScreenModule {
	static void cinitclone() {
	}

	static void clears() {
	}
}

final class RenderModule {
	static void cinitclone() {
	}

	static void clears() {
	}
}

final class StringModule {
	static void cinitclone() {
	}

	static void clears() {
	}
}

final class TimerModule {
	static void cinitclone() {
	}

	static void clears() {
	}
}
