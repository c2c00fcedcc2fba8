/*
 * Gives each numbered class a pair of static hooks, cinitclone for set-up and clears for
 * tear-down, both with empty bodies, so calling either one changes nothing. The classes are
 * package-private and final: only code in app.sync can name them, and none can be extended. The
 * numbers in the names skip some values, so a number can't be assumed to follow from the one
 * before it.
 */
package app.sync;

/* Classes that only Static names: each has its static set-up and clearing and no state of its own. */

final class StaticSlot0 {
	/**
	 * Has nothing to set up, so calling it again after a restart costs nothing.
	 */
	static void cinitclone() {
	}

	/**
	 * Holds no fields, so there is nothing to release or reset.
	 */
	static void clears() {
	}
}

final class StaticSlot2 {
	static void cinitclone() {
	}

	static void clears() {
	}
}

final class StaticSlot6 {
	static void cinitclone() {
	}

	static void clears() {
	}
}

final class StaticSlot8 {
	static void cinitclone() {
	}

	static void clears() {
	}
}

final class StaticSlot9 {
	static void cinitclone() {
	}

	static void clears() {
	}
}

/**
 * Follows the same pattern as the slots above: two empty hooks and no state.
 */
final class StaticSlot10 {
	static void cinitclone() {
	}

	static void clears() {
	}
}

final class StaticSlot11 {
	static void cinitclone() {
	}

	static void clears() {
	}
}

final class StaticSlot12 {
	static void cinitclone() {
	}

	static void clears() {
	}
}

final class StaticSlot13 {
	static void cinitclone() {
	}

	static void clears() {
	}
}

final class StaticSlot14 {
	static void cinitclone() {
	}

	static void clears() {
	}
}

final class StaticSlot15 {
	static void cinitclone() {
	}

	static void clears() {
	}
}

final class StaticSlot16 {
	static void cinitclone() {
	}

	static void clears() {
	}
}

final class StaticSlot17 {
	static void cinitclone() {
	}

	static void clears() {
	}
}

final class StaticSlot18 {
	static void cinitclone() {
	}

	static void clears() {
	}
}

final class StaticSlot19 {
	static void cinitclone() {
	}

	static void clears() {
	}
}

final class StaticSlot20 {
	static void cinitclone() {
	}

	static void clears() {
	}
}

final class StaticSlot21 {
	static void cinitclone() {
	}

	static void clears() {
	}
}

/**
 * The numbering jumps here, from 21 to 23, so slot 22 has no class.
 */
final class StaticSlot23 {
	static void cinitclone() {
	}

	static void clears() {
	}
}

final class StaticSlot25 {
	static void cinitclone() {
	}

	static void clears() {
	}
}

final class StaticSlot26 {
	static void cinitclone() {
	}

	static void clears() {
	}
}

final class StaticSlot27 {
	static void cinitclone() {
	}

	static void clears() {
	}
}

final class StaticSlot28 {
	static void cinitclone() {
	}

	static void clears() {
	}
}

final class StaticSlot29 {
	static void cinitclone() {
	}

	static void clears() {
	}
}

final class StaticSlot30 {
	static void cinitclone() {
	}

	static void clears() {
	}
}

final class StaticSlot31 {
	static void cinitclone() {
	}

	static void clears() {
	}
}

final class StaticSlot32 {
	static void cinitclone() {
	}

	static void clears() {
	}
}

final class StaticSlot33 {
	static void cinitclone() {
	}

	static void clears() {
	}
}

final class StaticSlot34 {
	static void cinitclone() {
	}

	static void clears() {
	}
}

final class StaticSlot35 {
	static void cinitclone() {
	}

	static void clears() {
	}
}

final class StaticSlot36 {
	static void cinitclone() {
	}

	static void clears() {
	}
}

final class StaticSlot37 {
	static void cinitclone() {
	}

	static void clears() {
	}
}

/**
 * The numbering skips 38 and 41, so both have no class in this file.
 */
final class StaticSlot39 {
	static void cinitclone() {
	}

	static void clears() {
	}
}

final class StaticSlot40 {
	static void cinitclone() {
	}

	static void clears() {
	}
}

final class StaticSlot42 {
	static void cinitclone() {
	}

	static void clears() {
	}
}

final class StaticSlot43 {
	static void cinitclone() {
	}

	static void clears() {
	}
}

final class StaticSlot44 {
	static void cinitclone() {
	}

	static void clears() {
	}
}

final class StaticSlot45 {
	static void cinitclone() {
	}

	static void clears() {
	}
}

/**
 * Slot 48 comes next after 45, because 46 and 47 are not defined here.
 */
final class StaticSlot48 {
	static void cinitclone() {
	}

	static void clears() {
	}
}

final class StaticSlot50 {
	static void cinitclone() {
	}

	static void clears() {
	}
}

final class StaticSlot51 {
	static void cinitclone() {
	}

	static void clears() {
	}
}

final class StaticSlot52 {
	static void cinitclone() {
	}

	static void clears() {
	}
}

/**
 * The last slot is 55. Like all the others, its two hooks return at once and change no state.
 */
final class StaticSlot55 {
	static void cinitclone() {
	}

	static void clears() {
	}
}
