package app.game;

/** A party member: its id and name, and its character while it is on the current map and zone. */
public final class NearbyEntry {
	public int id;
	public String name;
	/**
	 * null while the member is not on this map and zone; set by ObjectManager.link().
	 */
	public Player player;
}
