package app.sched;

import java.util.Hashtable;

/** A map's lookup table of tile codes. */
public final class Store {
	/**
	 * Starts empty, and each Store has its own table.
	 */
	public Hashtable codes = new Hashtable();
}
