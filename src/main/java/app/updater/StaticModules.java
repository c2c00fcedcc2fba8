package app.updater;

/* Classes that only Static names: each has its static set-up and clearing and no state of its own. */

final class Effects {
	/**
	 * Nothing to set up or clear. Each class here keeps both hooks so it answers the same two
	 * calls as the others.
	 */
	static void cinitclone() {
	}

	static void clears() {
	}
}

final class Messages {
	static void cinitclone() {
	}

	static void clears() {
	}
}

final class Inventory {
	static void cinitclone() {
	}

	static void clears() {
	}
}

final class ItemData {
	static void cinitclone() {
	}

	static void clears() {
	}
}

final class Skills {
	static void cinitclone() {
	}

	static void clears() {
	}
}

final class MobData {
	static void cinitclone() {
	}

	static void clears() {
	}
}

final class Controller {
	static void cinitclone() {
	}

	static void clears() {
	}
}

final class Images {
	static void cinitclone() {
	}

	static void clears() {
	}
}

final class Session {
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

final class Menu {
	static void cinitclone() {
	}

	static void clears() {
	}
}

final class Dialog {
	static void cinitclone() {
	}

	static void clears() {
	}
}

final class Reader {
	static void cinitclone() {
	}

	static void clears() {
	}
}

final class Writer {
	static void cinitclone() {
	}

	static void clears() {
	}
}

final class Party {
	static void cinitclone() {
	}

	static void clears() {
	}
}

final class Clan {
	static void cinitclone() {
	}

	static void clears() {
	}
}

final class Shop {
	static void cinitclone() {
	}

	static void clears() {
	}
}

final class Tasks {
	static void cinitclone() {
	}

	static void clears() {
	}
}

final class Chat {
	static void cinitclone() {
	}

	static void clears() {
	}
}

final class Pets {
	static void cinitclone() {
	}

	static void clears() {
	}
}

final class Friends {
	static void cinitclone() {
	}

	static void clears() {
	}
}

final class Mail {
	static void cinitclone() {
	}

	static void clears() {
	}
}

final class Quests {
	static void cinitclone() {
	}

	static void clears() {
	}
}

final class Sounds {
	static void cinitclone() {
	}

	static void clears() {
	}
}

final class Fonts {
	static void cinitclone() {
	}

	static void clears() {
	}
}

final class Layers {
	static void cinitclone() {
	}

	static void clears() {
	}
}

final class Tiles {
	static void cinitclone() {
	}

	static void clears() {
	}
}

final class Timers {
	static void cinitclone() {
	}

	static void clears() {
	}
}

final class Loader {
	static void cinitclone() {
	}

	static void clears() {
	}
}

final class Engine {
	static void cinitclone() {
	}

	static void clears() {
	}
}

final class Options {
	static void cinitclone() {
	}

	static void clears() {
	}
}

/**
 * Shares its simple name with the MIDP Graphics. A file of this package that needs the MIDP class
 * must import it by name, as TextUtil does, since the single-type import takes precedence over
 * this class.
 */
final class Graphics {
	static void cinitclone() {
	}

	static void clears() {
	}
}

final class Utils {
	static void cinitclone() {
	}

	static void clears() {
	}
}
