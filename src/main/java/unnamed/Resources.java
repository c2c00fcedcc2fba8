package unnamed;

/** The screen that owns the timers: the game canvas. */
public final class Resources {
	/**
	 * The owner a Timer is given; Timer does not keep it.
	 */
	public static Object screen;
}
