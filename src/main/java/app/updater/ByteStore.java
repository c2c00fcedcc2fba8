package app.updater;

import java.util.Hashtable;

/** A map's lookup table of tile codes. */
public final class ByteStore {
	/**
	 * Created with the store; no method here replaces it.
	 */
	public Hashtable codes = new Hashtable();
}
