package app.updater;

/** The own player's quest: state is the quest's id. */
public final class Camp {
	/**
	 * All three start at 0 on a new object.
	 */
	public int state, count, limit;
}
