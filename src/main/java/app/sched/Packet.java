package app.sched;

/** An item template the server sent: the registry's packet for that item. */
public final class Packet {
	/**
	 * For an id the registry lacks, name is the id in digits, such as "57".
	 */
	public short id;
	public String name;
}
