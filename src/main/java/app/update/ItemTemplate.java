package app.update;

/** An item template. */
public final class ItemTemplate {
	/**
	 * When the server sent no name, the name is the id in digits.
	 */
	public short id;
	public String name;
}
