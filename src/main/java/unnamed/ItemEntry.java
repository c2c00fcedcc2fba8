package unnamed;

/** An item template. */
public final class ItemEntry {
	/**
	 * Kept as a short; put stores it under the full int id.
	 */
	public short id;
	public String name;
}
