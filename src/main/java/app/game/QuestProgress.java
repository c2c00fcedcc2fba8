package app.game;

/** The local player's quest: state is the quest's id. */
public final class QuestProgress {
	/**
	 * Set from a quest line; "quest none" clears it.
	 */
	public int state, progress, required;
}
