package app.game;

/** An item template. */
public final class ItemDef {
	/**
	 * put() narrows int ids to short.
	 */
	public short id;
	public String name;
}
