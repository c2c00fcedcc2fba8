package app.updater;

/** A party member: its id and name, and its character while it is on the current map and zone. */
public final class Member {
	public int id;
	public String name;
	/**
	 * null while the member is not on this map; World.link sets it.
	 */
	public Player player;
}
