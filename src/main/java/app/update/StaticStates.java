package app.update;

/* Classes that only Static names: each has its static set-up and clearing and no state of its own. */

final class StaticState0 {
	/**
	 * Static set-up hook. The class has no fields, so there is nothing to set.
	 */
	static void cinitclone() {
	}

	/**
	 * Clearing hook. With no state there is nothing to reset, so a second call is harmless.
	 */
	static void clears() {
	}
}

/**
 * Same empty pair of hooks as StaticState0. Every class in this file has both and does nothing in
 * either.
 */
final class StaticState2 {
	static void cinitclone() {
	}

	static void clears() {
	}
}

final class StaticState6 {
	static void cinitclone() {
	}

	static void clears() {
	}
}

final class StaticState8 {
	static void cinitclone() {
	}

	static void clears() {
	}
}

final class StaticState9 {
	static void cinitclone() {
	}

	static void clears() {
	}
}

final class StaticState10 {
	static void cinitclone() {
	}

	static void clears() {
	}
}

final class StaticState11 {
	static void cinitclone() {
	}

	static void clears() {
	}
}

final class StaticState12 {
	static void cinitclone() {
	}

	static void clears() {
	}
}

final class StaticState13 {
	static void cinitclone() {
	}

	static void clears() {
	}
}

final class StaticState14 {
	static void cinitclone() {
	}

	static void clears() {
	}
}

final class StaticState15 {
	static void cinitclone() {
	}

	static void clears() {
	}
}

final class StaticState16 {
	static void cinitclone() {
	}

	static void clears() {
	}
}

final class StaticState17 {
	static void cinitclone() {
	}

	static void clears() {
	}
}

final class StaticState18 {
	static void cinitclone() {
	}

	static void clears() {
	}
}

final class StaticState19 {
	static void cinitclone() {
	}

	static void clears() {
	}
}

final class StaticState20 {
	static void cinitclone() {
	}

	static void clears() {
	}
}

final class StaticState21 {
	static void cinitclone() {
	}

	static void clears() {
	}
}

final class StaticState23 {
	static void cinitclone() {
	}

	static void clears() {
	}
}

final class StaticState25 {
	static void cinitclone() {
	}

	static void clears() {
	}
}

final class StaticState26 {
	static void cinitclone() {
	}

	static void clears() {
	}
}

final class StaticState27 {
	static void cinitclone() {
	}

	static void clears() {
	}
}

final class StaticState28 {
	static void cinitclone() {
	}

	static void clears() {
	}
}

final class StaticState29 {
	static void cinitclone() {
	}

	static void clears() {
	}
}

final class StaticState30 {
	static void cinitclone() {
	}

	static void clears() {
	}
}

final class StaticState31 {
	static void cinitclone() {
	}

	static void clears() {
	}
}

final class StaticState32 {
	static void cinitclone() {
	}

	static void clears() {
	}
}

final class StaticState33 {
	static void cinitclone() {
	}

	static void clears() {
	}
}

final class StaticState34 {
	static void cinitclone() {
	}

	static void clears() {
	}
}

final class StaticState35 {
	static void cinitclone() {
	}

	static void clears() {
	}
}

final class StaticState36 {
	static void cinitclone() {
	}

	static void clears() {
	}
}

final class StaticState37 {
	static void cinitclone() {
	}

	static void clears() {
	}
}

final class StaticState39 {
	static void cinitclone() {
	}

	static void clears() {
	}
}

final class StaticState40 {
	static void cinitclone() {
	}

	static void clears() {
	}
}

final class StaticState42 {
	static void cinitclone() {
	}

	static void clears() {
	}
}

final class StaticState43 {
	static void cinitclone() {
	}

	static void clears() {
	}
}

final class StaticState44 {
	static void cinitclone() {
	}

	static void clears() {
	}
}

final class StaticState45 {
	static void cinitclone() {
	}

	static void clears() {
	}
}

final class StaticState48 {
	static void cinitclone() {
	}

	static void clears() {
	}
}

final class StaticState50 {
	static void cinitclone() {
	}

	static void clears() {
	}
}

final class StaticState51 {
	static void cinitclone() {
	}

	static void clears() {
	}
}

final class StaticState52 {
	static void cinitclone() {
	}

	static void clears() {
	}
}

/**
 * Last of the empty hook pairs. Adding state to any of these classes means filling in both
 * methods.
 */
final class StaticState55 {
	static void cinitclone() {
	}

	static void clears() {
	}
}
