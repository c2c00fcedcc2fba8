package app.sync;

import java.util.Hashtable;

/** A map's lookup table of tile codes. */
public final class DataBlock {
	public Hashtable codes = new Hashtable();
}
