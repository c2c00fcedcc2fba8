package unnamed;

/** The party attack order: the target, the skill slot (-1: plain hit) and how many hits were ordered. */
public final class Packet {
	public int targetId = -1, slot = -1, count;
	public boolean ready;

	/**
	 * Drops only the order; target, slot and count keep their values.
	 */
	public final void clear() {
		ready = false;
	}
}
