package unnamed;

/** A party member: its id and name, and its character while it is on the current map and zone. */
public final class MapEntry {
	public int id;
	public String name;
	/**
	 * null while the member is not here; CharacterRegistry.link sets it.
	 */
	public Character character;
}
