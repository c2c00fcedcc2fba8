package app.sync;

/** The current player's quest: state is the quest's id. */
public final class Quest {
	/**
	 * Only one quest exists at a time. findQuest returns it for any id.
	 */
	public int state, progress, goal;
}
