package app.game;

import java.util.Hashtable;

/** A map's lookup table of tile codes. */
public final class LookupTable {
	/**
	 * The key and value types are not fixed here.
	 */
	public Hashtable codes = new Hashtable();
}
