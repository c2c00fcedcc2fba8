/*
 * Declares package-private classes whose cinitclone and clears bodies are all empty, so calling
 * either on any of them changes nothing. The class numbers skip values such as 1, 24, 38, 41, 49
 * and 54. Those are the numbers that ReceiverSettings, Character, StringUtils, Constants,
 * CanvasHolder and GameClient pass to Static.regClass, and those classes carry real set-up and
 * clearing of their own. Anything added here runs only if something actually calls these methods.
 */
package unnamed;

/* Classes that only Static names: each has its static set-up and clearing and no state of its own. */

final class StaticModule0 {
	/**
	 * Empty, so setting up this class leaves no state to depend on.
	 */
	static void cinitclone() {
	}

	/**
	 * Empty, so there is nothing to reset between runs.
	 */
	static void clears() {
	}
}

final class StaticModule2 {
	static void cinitclone() {
	}

	static void clears() {
	}
}

final class StaticModule3 {
	static void cinitclone() {
	}

	static void clears() {
	}
}

final class StaticModule4 {
	static void cinitclone() {
	}

	static void clears() {
	}
}

final class StaticModule5 {
	static void cinitclone() {
	}

	static void clears() {
	}
}

final class StaticModule6 {
	static void cinitclone() {
	}

	static void clears() {
	}
}

final class StaticModule7 {
	static void cinitclone() {
	}

	static void clears() {
	}
}

final class StaticModule8 {
	static void cinitclone() {
	}

	static void clears() {
	}
}

final class StaticModule9 {
	static void cinitclone() {
	}

	static void clears() {
	}
}

final class StaticModule10 {
	static void cinitclone() {
	}

	static void clears() {
	}
}

final class StaticModule11 {
	static void cinitclone() {
	}

	static void clears() {
	}
}

final class StaticModule12 {
	static void cinitclone() {
	}

	static void clears() {
	}
}

final class StaticModule13 {
	static void cinitclone() {
	}

	static void clears() {
	}
}

final class StaticModule14 {
	static void cinitclone() {
	}

	static void clears() {
	}
}

final class StaticModule15 {
	static void cinitclone() {
	}

	static void clears() {
	}
}

final class StaticModule16 {
	static void cinitclone() {
	}

	static void clears() {
	}
}

final class StaticModule17 {
	static void cinitclone() {
	}

	static void clears() {
	}
}

final class StaticModule18 {
	static void cinitclone() {
	}

	static void clears() {
	}
}

final class StaticModule19 {
	static void cinitclone() {
	}

	static void clears() {
	}
}

final class StaticModule20 {
	static void cinitclone() {
	}

	static void clears() {
	}
}

final class StaticModule21 {
	static void cinitclone() {
	}

	static void clears() {
	}
}

/**
 * The number 22 is skipped between 21 and 23.
 */
final class StaticModule23 {
	static void cinitclone() {
	}

	static void clears() {
	}
}

/**
 * The number 24 is skipped; Character registers under 24 and does its own set-up.
 */
final class StaticModule25 {
	static void cinitclone() {
	}

	static void clears() {
	}
}

final class StaticModule26 {
	static void cinitclone() {
	}

	static void clears() {
	}
}

final class StaticModule27 {
	static void cinitclone() {
	}

	static void clears() {
	}
}

final class StaticModule28 {
	static void cinitclone() {
	}

	static void clears() {
	}
}

final class StaticModule29 {
	static void cinitclone() {
	}

	static void clears() {
	}
}

final class StaticModule30 {
	static void cinitclone() {
	}

	static void clears() {
	}
}

final class StaticModule31 {
	static void cinitclone() {
	}

	static void clears() {
	}
}

final class StaticModule32 {
	static void cinitclone() {
	}

	static void clears() {
	}
}

final class StaticModule33 {
	static void cinitclone() {
	}

	static void clears() {
	}
}

final class StaticModule34 {
	static void cinitclone() {
	}

	static void clears() {
	}
}

final class StaticModule35 {
	static void cinitclone() {
	}

	static void clears() {
	}
}

final class StaticModule36 {
	static void cinitclone() {
	}

	static void clears() {
	}
}

final class StaticModule37 {
	static void cinitclone() {
	}

	static void clears() {
	}
}

/**
 * The number 38 is skipped; StringUtils registers under 38.
 */
final class StaticModule39 {
	static void cinitclone() {
	}

	static void clears() {
	}
}

final class StaticModule40 {
	static void cinitclone() {
	}

	static void clears() {
	}
}

/**
 * The number 41 is skipped; Constants registers under 41 and resets the map and zone there.
 */
final class StaticModule42 {
	static void cinitclone() {
	}

	static void clears() {
	}
}

final class StaticModule43 {
	static void cinitclone() {
	}

	static void clears() {
	}
}

final class StaticModule44 {
	static void cinitclone() {
	}

	static void clears() {
	}
}

final class StaticModule45 {
	static void cinitclone() {
	}

	static void clears() {
	}
}

/**
 * The numbers 46 and 47 are skipped.
 */
final class StaticModule48 {
	static void cinitclone() {
	}

	static void clears() {
	}
}

/**
 * The number 49 is skipped; CanvasHolder registers under 49 and clears the canvas there.
 */
final class StaticModule50 {
	static void cinitclone() {
	}

	static void clears() {
	}
}

final class StaticModule51 {
	static void cinitclone() {
	}

	static void clears() {
	}
}

final class StaticModule52 {
	static void cinitclone() {
	}

	static void clears() {
	}
}

/**
 * The numbers 53 and 54 are skipped; GameClient registers under 54 and shuts its loop down in
 * clears.
 */
final class StaticModule55 {
	static void cinitclone() {
	}

	static void clears() {
	}
}
