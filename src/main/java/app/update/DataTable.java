package app.update;

import java.util.Hashtable;

/** A map's lookup table of tile codes. */
public final class DataTable {
	/**
	 * This starts empty. The class itself adds no entries.
	 */
	public Hashtable codes = new Hashtable();
}
