package app.updater;

/** An item template. */
public final class Item {
	/**
	 * A short; ItemRegistry.put narrows the int id to fit.
	 */
	public short id;
	public String name;
	/** The inventory slot last seen holding the item. */
	public int slot = -1;
}
